package qqkj.qqkj_library.desede;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) 请求加密: the request fields set once by _init_3des_param are sent
 * with every request, and the field whose value is empty carries the Base64 of the encrypted data.
 */
public class DesedeUtil {

    // 密钥 (24 字节) 与向量 (8 字节), the server holds the same two
    private static final String _KEY = "qqkj_library_desede_key!";
    private static final String _IV = "qqkj_ivv";
    private static final String _ALGORITHM = "DESede/CBC/PKCS5Padding";

    private static DesedeUtil _ins;

    private String[] _names = new String[]{"data"};
    private String[] _values = new String[]{""};

    static public synchronized DesedeUtil getIns() {
        if (_ins == null) {
            _ins = new DesedeUtil();
        }
        return _ins;
    }

    /**
     * Sets the request fields, e.g. {"userCode", "passwd", "data"} / {"qqkj", "123456", ""}: the
     * field with the empty value carries the encrypted data. Arrays of unequal length are ignored.
     */
    public void _init_3des_param(String[] _names, String[] _values) {
        if (_names == null || _values == null || _names.length != _values.length) {
            return;
        }
        this._names = _names.clone();
        this._values = _values.clone();
    }

    /**
     * 加密: Base64 (NO_WRAP) of the 3DES cipher text of the UTF-8 bytes.
     */
    private String _get_encode(String _text) throws Exception {
        Cipher _cipher = Cipher.getInstance(_ALGORITHM);
        _cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(_KEY.getBytes("US-ASCII"))),
                new IvParameterSpec(_IV.getBytes("US-ASCII")));
        return Base64.encodeToString(_cipher.doFinal(_text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The request fields with _data encrypted into the field of empty value, in their set order.
     */
    private Map<String, String> _get_3des_param(String _data) throws Exception {
        Map<String, String> _param = new LinkedHashMap<>();
        String _encode = _get_encode(_data == null ? "" : _data);
        for (int i = 0; i < _names.length; i++) {
            String _value = _values[i];
            _param.put(_names[i], _value == null || _value.length() == 0 ? _encode : _value);
        }
        return _param;
    }

    /**
     * The same fields as an application/x-www-form-urlencoded body.
     */
    public String _get_3des_body(String _data) throws Exception {
        return _get_form_body(_get_3des_param(_data));
    }

    /**
     * Form-encodes the fields (UTF-8).
     */
    public String _get_form_body(Map<String, String> _param) throws UnsupportedEncodingException {
        StringBuilder _body = new StringBuilder();
        for (Map.Entry<String, String> _entry : _param.entrySet()) {
            if (_body.length() > 0) {
                _body.append('&');
            }
            _body.append(URLEncoder.encode(_entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(_entry.getValue() == null ? "" : _entry.getValue(), "UTF-8"));
        }
        return _body.toString();
    }
}
