// Stand-in for Paper (io.paperdb.Book), which is not served. One folder of key files; each value is
// written with Java serialization to a temporary file and then renamed over the key's file. Like
// Paper's Kryo, it also stores objects that are not Serializable, field by field.
package io.paperdb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class Book {

    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private File fileOf(String key) {
        return new File(dir, key + ".pt");
    }

    /** Stores value under key, replacing what was there. */
    public synchronized <T> Book write(String key, T value) {
        // Null and write failures throw IllegalArgumentException or a plain RuntimeException in
        // this stub, where Paper throws PaperDbException for both.
        if (value == null) {
            throw new IllegalArgumentException("Paper does not save null values (key " + key + ")");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new RuntimeException("Paper: cannot create " + dir);
        }
        File tmp = new File(dir, key + ".tmp");
        try (ObjectOutputStream out = new Out(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(value);
        } catch (NotSerializableException e) {
            tmp.delete();
            throw new RuntimeException("Paper: " + e.getMessage() + " (stored under " + key + ") is not Serializable", e);
        } catch (IOException e) {
            tmp.delete();
            throw new RuntimeException("Paper: cannot write " + key, e);
        }
        File file = fileOf(key);
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new RuntimeException("Paper: cannot write " + key);
            }
        }
        return this;
    }

    /** The value under key, or null when there is none. */
    public <T> T read(String key) {
        return read(key, null);
    }

    /** The value under key, or defaultValue when there is none or it cannot be read back. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return defaultValue;
        }
        // A file that cannot be read back gives defaultValue and stays on disk in this stub,
        // whereas Paper deletes the file and throws PaperDbException.
        try (ObjectInputStream in = new In(new BufferedInputStream(new FileInputStream(file)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A value of an older class version: treat as missing.
            return defaultValue;
        }
    }

    public synchronized void delete(String key) {
        fileOf(key).delete();
    }

    /** An object that is not Serializable, as its class and its instance fields (owner#name). */
    private static final class Fields implements Serializable {
        final String cls;
        final Map<String, Object> values = new LinkedHashMap<>();

        Fields(String cls) {
            this.cls = cls;
        }
    }

    private static final class Out extends ObjectOutputStream {
        Out(OutputStream out) throws IOException {
            super(out);
            enableReplaceObject(true);
        }

        @Override
        protected Object replaceObject(Object obj) throws IOException {
            if (obj == null || obj instanceof Serializable) {
                return obj;
            }
            Fields f = new Fields(obj.getClass().getName());
            try {
                for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                            continue;
                        }
                        field.setAccessible(true);
                        f.values.put(c.getName() + "#" + field.getName(), field.get(obj));
                    }
                }
            } catch (RuntimeException | IllegalAccessException e) {
                throw new NotSerializableException(obj.getClass().getName());
            }
            return f;
        }
    }

    private static final class In extends ObjectInputStream {
        In(InputStream in) throws IOException {
            super(in);
            enableResolveObject(true);
        }

        @Override
        protected Object resolveObject(Object obj) throws IOException {
            if (!(obj instanceof Fields)) {
                return obj;
            }
            Fields f = (Fields) obj;
            try {
                ClassLoader loader = Book.class.getClassLoader();
                // Rebuilding a non-Serializable value needs a no-argument constructor in this
                // stub, whereas Paper's Kryo falls back to Objenesis and needs none.
                Constructor<?> constructor = Class.forName(f.cls, false, loader).getDeclaredConstructor();
                constructor.setAccessible(true);
                Object o = constructor.newInstance();
                for (Map.Entry<String, Object> e : f.values.entrySet()) {
                    int k = e.getKey().indexOf('#');
                    Field field = Class.forName(e.getKey().substring(0, k), false, loader).getDeclaredField(e.getKey().substring(k + 1));
                    field.setAccessible(true);
                    field.set(o, e.getValue());
                }
                return o;
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidClassException(f.cls, e.toString());
            }
        }
    }
}
