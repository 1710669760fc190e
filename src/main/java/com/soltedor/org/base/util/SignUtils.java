package com.soltedor.org.base.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名 (RSA, SHA1withRSA)
 */
public class SignUtils {

    /**
     * Signs content with the Base64 PKCS#8 private key; the signature in Base64, or "" when the
     * key cannot be read (the order then fails at the payment side).
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            XLogUtil.E("SignUtils", e.toString());
            return "";
        }
    }
}
