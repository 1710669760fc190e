/*
 * Converts between app model objects and org.json values by reflection, in both directions.
 * Writing goes through _get_json_value, which recurses into collections, arrays, maps and model
 * fields. Reading goes through _get_json_to_object, which makes an instance and passes each
 * present key to _get_field_value, which recurses back for lists and nested models. Both
 * directions share _get_fields and _is_model, so the same field set is used for writing and for
 * reading.
 */
package qqkj.qqkj_library.network.parser.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * JSON <-> model by field name: the declared fields of the class and its superclasses (static and
 * transient ones left out) are the JSON keys.
 */
public class JsonUtil {

    /**
     * Keeps no state, so each call returns a fresh instance.
     */
    static public JsonUtil getIns() {
        return new JsonUtil();
    }

    /**
     * The model as a JSON object text; null fields are left out.
     */
    public String _get_object_to_json(Object _object) {
        Object _json = _get_json_value(_object);
        // A null argument gives "{}"; a non-model value gives its own text, e.g. an Integer 5
        // gives 5.
        return _json == JSONObject.NULL ? "{}" : _json.toString();
    }

    /**
     * A value as it goes into a JSON request: text, numbers and booleans as they are, JSONObject and
     * JSONArray as they are, a list, array or map as a JSON array or object of converted values, a
     * model as a JSON object of its fields, any other object as its toString().
     */
    public Object _get_json_value(Object _value) {
        if (_value == null) {
            // JSONObject.NULL rather than null keeps the null elements of lists and maps as
            // explicit JSON nulls.
            return JSONObject.NULL;
        }
        if (_value instanceof String || _value instanceof Number || _value instanceof Boolean
                || _value instanceof JSONObject || _value instanceof JSONArray) {
            return _value;
        }
        if (_value instanceof Enum) {
            return ((Enum<?>) _value).name();
        }
        if (_value instanceof Collection) {
            JSONArray _array = new JSONArray();
            for (Object _item : (Collection<?>) _value) {
                _array.put(_get_json_value(_item));
            }
            return _array;
        }
        if (_value.getClass().isArray()) {
            JSONArray _array = new JSONArray();
            for (int i = 0; i < Array.getLength(_value); i++) {
                _array.put(_get_json_value(Array.get(_value, i)));
            }
            return _array;
        }
        if (_value instanceof Map) {
            JSONObject _json = new JSONObject();
            for (Map.Entry<?, ?> _entry : ((Map<?, ?>) _value).entrySet()) {
                // Keys become text through String.valueOf, e.g. an Integer key 3 becomes "3".
                _put(_json, String.valueOf(_entry.getKey()), _get_json_value(_entry.getValue()));
            }
            return _json;
        }
        if (!_is_model(_value.getClass())) {
            // Platform classes outside the handled kinds go out as text, e.g. a java.util.Date as
            // its toString().
            return _value.toString();
        }
        JSONObject _json = new JSONObject();
        for (Field _field : _get_fields(_value.getClass())) {
            try {
                Object _field_value = _field.get(_value);
                // Null fields are left out, so on reading back such a field keeps whatever the
                // constructor gave it.
                if (_field_value != null) {
                    _put(_json, _field.getName(), _get_json_value(_field_value));
                }
            } catch (IllegalAccessException e) {
                // setAccessible was refused: the field is left out
            }
        }
        return _json;
    }

    /**
     * A new _class filled from the JSON object. Throws when a value does not fit its field.
     */
    public <T> T _get_json_to_object(JSONObject _json, Class<T> _class) throws Exception {
        T _object;
        try {
            // getDeclaredConstructor also finds a private no-argument constructor; setAccessible
            // lets it run.
            Constructor<T> _constructor = _class.getDeclaredConstructor();
            _constructor.setAccessible(true);
            _object = _constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // no no-argument constructor (e.g. a model with only a Parcel constructor): made
            // without one, as Gson does
            _object = _class.cast(_allocate(_class));
        }
        for (Field _field : _get_fields(_class)) {
            // A missing key leaves the field as the constructor set it; a key present with JSON
            // null sets an object field to null.
            if (!_json.has(_field.getName())) {
                continue;
            }
            Object _value = _get_field_value(_json.opt(_field.getName()), _field.getType(), _field.getGenericType());
            // null leaves a primitive field at its default
            if (_value != null || !_field.getType().isPrimitive()) {
                _field.set(_object, _value);
            }
        }
        return _object;
    }

    /** A new instance made without running a constructor (sun.misc.Unsafe, on Android too). */
    private static Object _allocate(Class<?> _class) throws Exception {
        Class<?> _unsafe_class = Class.forName("sun.misc.Unsafe");
        Field _field = _unsafe_class.getDeclaredField("theUnsafe");
        _field.setAccessible(true);
        return _unsafe_class.getMethod("allocateInstance", Class.class).invoke(_field.get(null), _class);
    }

    /**
     * One _class per element of the array (an element that is no object gives null).
     */
    public <T> List<T> _get_json_to_list(JSONArray _array, Class<T> _class) throws Exception {
        List<T> _list = new ArrayList<>();
        if (_array == null) {
            return _list;
        }
        for (int i = 0; i < _array.length(); i++) {
            // Each element goes through the same conversion as a field: JSON null gives null, a
            // nested object gives a new _class, and text starting with { is parsed first.
            _list.add(_class.cast(_get_field_value(_array.opt(i), _class, _class)));
        }
        return _list;
    }

    private void _put(JSONObject _json, String _key, Object _value) {
        try {
            _json.put(_key, _value);
        } catch (JSONException e) {
            // only non-finite numbers are refused: left out
        }
    }

    /**
     * The JSON value converted to the field's type.
     */
    private Object _get_field_value(Object _value, Class<?> _type, Type _generic) throws Exception {
        // opt gives JSONObject.NULL for a JSON null, so both that and a real null map to null.
        if (_value == null || _value == JSONObject.NULL) {
            return null;
        }
        // An Object field takes the raw value, and a value already of the field's type, such as a
        // String for a String field, passes through unchanged.
        if (_type == Object.class || _type.isInstance(_value)) {
            return _value;
        }
        if (_type == String.class || _type == CharSequence.class) {
            // Any value becomes text, e.g. the number 12 gives "12" and a nested object gives its
            // JSON text.
            return _value.toString();
        }
        if (_type == int.class || _type == Integer.class) {
            // Numbers are truncated: 3.9 gives 3, and the text "3.9" is parsed to 3.9 and then
            // cast to 3; blank text gives 0 and other non-numeric text throws.
            return _value instanceof Number ? ((Number) _value).intValue() : (int) _to_double(_value);
        }
        if (_type == long.class || _type == Long.class) {
            return _value instanceof Number ? ((Number) _value).longValue() : (long) _to_double(_value);
        }
        if (_type == double.class || _type == Double.class) {
            return _to_double(_value);
        }
        if (_type == float.class || _type == Float.class) {
            return (float) _to_double(_value);
        }
        if (_type == short.class || _type == Short.class) {
            return (short) _to_double(_value);
        }
        if (_type == boolean.class || _type == Boolean.class) {
            if (_value instanceof Boolean) {
                return _value;
            }
            if (_value instanceof Number) {
                // Any nonzero number is true: 0 gives false, 2 gives true.
                return ((Number) _value).doubleValue() != 0;
            }
            String _text = _value.toString().trim();
            // After trimming, text is true only for true in any case or for 1; "yes" gives false.
            return "true".equalsIgnoreCase(_text) || "1".equals(_text);
        }
        if (_type.isEnum()) {
            for (Object _constant : _type.getEnumConstants()) {
                if (((Enum<?>) _constant).name().equals(_value.toString())) {
                    return _constant;
                }
            }
            // An unknown name gives null, which the caller stores in the field.
            return null;
        }
        if (_is_list(_type) || _type.isArray()) {
            JSONArray _array = _to_array(_value);
            // The item class comes from the generic type, e.g. List<ShopModel> gives ShopModel; a
            // raw List gives Object, so its items stay raw JSON values.
            Class<?> _item_type = _type.isArray() ? _type.getComponentType() : _get_item_class(_generic);
            // An ArrayList collects the items when the declared type can hold one (List,
            // Collection, ArrayList) or is not a List at all (such as Set, copied later); only a
            // concrete List subclass such as LinkedList is made through its own constructor.
            List<Object> _list = _type.isAssignableFrom(ArrayList.class) || !List.class.isAssignableFrom(_type)
                    ? new ArrayList<>() : _new_list(_type);
            for (int i = 0; i < _array.length(); i++) {
                _list.add(_get_field_value(_array.opt(i), _item_type, _item_type));
            }
            if (_type.isArray()) {
                Object _result = Array.newInstance(_item_type, _list.size());
                for (int i = 0; i < _list.size(); i++) {
                    Array.set(_result, i, _list.get(i));
                }
                return _result;
            }
            if (!_type.isAssignableFrom(ArrayList.class) && !List.class.isAssignableFrom(_type)) {
                // Non-list collections are filled from the list, so a Set drops duplicate items
                // and keeps one of each.
                Collection<Object> _collection = _new_collection(_type);
                _collection.addAll(_list);
                return _collection;
            }
            return _list;
        }
        if (_value instanceof JSONObject && _is_model(_type)) {
            return _get_json_to_object((JSONObject) _value, _type);
        }
        if (_value instanceof String && ((String) _value).trim().startsWith("{") && _is_model(_type)) {
            return _get_json_to_object(new JSONObject((String) _value), _type);
        }
        // Any other mismatch, e.g. a number for a model field, throws and aborts the whole
        // _get_json_to_object call.
        throw new JSONException("value " + _value + " does not fit " + _type.getName());
    }

    private boolean _is_list(Class<?> _type) {
        return Collection.class.isAssignableFrom(_type);
    }

    @SuppressWarnings("unchecked")
    private List<Object> _new_list(Class<?> _type) throws Exception {
        return (List<Object>) _type.getDeclaredConstructor().newInstance();
    }

    @SuppressWarnings("unchecked")
    private Collection<Object> _new_collection(Class<?> _type) throws Exception {
        // A Set type gets a LinkedHashSet, which keeps item order; SortedSet or NavigableSet gets
        // a TreeSet, so the items must be mutually Comparable; any other type is made through its
        // no-argument constructor.
        if (_type.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<>();
        }
        if (_type.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<>();
        }
        return (Collection<Object>) _type.getDeclaredConstructor().newInstance();
    }

    /**
     * A JSON array, a text holding one, or a comma list such as "a,b,c".
     */
    private JSONArray _to_array(Object _value) throws JSONException {
        if (_value instanceof JSONArray) {
            return (JSONArray) _value;
        }
        String _text = _value.toString().trim();
        if (_text.startsWith("[")) {
            return new JSONArray(_text);
        }
        JSONArray _array = new JSONArray();
        // Blank text gives an empty array; otherwise each item is trimmed and blank items are
        // skipped, so "a, ,b" gives ["a","b"].
        if (_text.length() > 0) {
            for (String _item : _text.split(",")) {
                if (_item.trim().length() > 0) {
                    // Items stay text here and are converted later by item type, e.g. "1,2" read
                    // into a List<Integer> gives [1, 2].
                    _array.put(_item.trim());
                }
            }
        }
        return _array;
    }

    private double _to_double(Object _value) {
        if (_value instanceof Number) {
            return ((Number) _value).doubleValue();
        }
        String _text = _value.toString().trim();
        return _text.length() == 0 ? 0 : Double.parseDouble(_text);
    }

    private Class<?> _get_item_class(Type _generic) {
        if (_generic instanceof ParameterizedType) {
            Type _item = ((ParameterizedType) _generic).getActualTypeArguments()[0];
            if (_item instanceof WildcardType) {
                // A wildcard such as ? extends Foo uses its upper bound Foo, and a nested generic
                // such as List<Foo> uses its raw class List.
                _item = ((WildcardType) _item).getUpperBounds()[0];
            }
            if (_item instanceof ParameterizedType) {
                _item = ((ParameterizedType) _item).getRawType();
            }
            if (_item instanceof Class) {
                return (Class<?>) _item;
            }
        }
        return Object.class;
    }

    /**
     * The app's own data classes; platform and language classes are values, not models.
     */
    private boolean _is_model(Class<?> _class) {
        String _name = _class.getName();
        // Decided by package prefix: com.soltedor.org.shop.model.ShopModel is a model, while
        // java.lang.String and android.os.Parcel are not.
        return !_class.isPrimitive() && !_class.isInterface() && !_class.isArray()
                && !_name.startsWith("java.") && !_name.startsWith("javax.")
                && !_name.startsWith("android.") && !_name.startsWith("kotlin.")
                && !_name.startsWith("org.json.");
    }

    /**
     * The fields of the class and its superclasses up to the first platform class.
     */
    private List<Field> _get_fields(Class<?> _class) {
        List<Field> _fields = new ArrayList<>();
        // The walk stops at the first platform superclass such as Object, so a subclass yields its
        // own fields followed by those of each app superclass.
        for (Class<?> _c = _class; _c != null && _is_model(_c); _c = _c.getSuperclass()) {
            for (Field _field : _c.getDeclaredFields()) {
                int _modifiers = _field.getModifiers();
                // Synthetic fields, such as an inner class's hidden reference to its outer
                // instance, are skipped as well.
                if (Modifier.isStatic(_modifiers) || Modifier.isTransient(_modifiers) || _field.isSynthetic()) {
                    continue;
                }
                _field.setAccessible(true);
                _fields.add(_field);
            }
        }
        return _fields;
    }
}
