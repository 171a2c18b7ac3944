/*
 * Encrypts and decrypts with DES in CBC mode and PKCS5 padding. The key is built from the key
 * string's bytes, and the fixed IV in the iv field is used in both directions. encryptDes returns
 * single-line Base64, while decryptDes takes raw ciphertext bytes, so decryptDesString decodes the
 * Base64 first. The String wrappers swallow every exception and return an empty string; the
 * byte-level methods rethrow it wrapped in a new Exception. Because the key and IV never change,
 * the same input always encrypts to the same output.
 */
package com.obrodex.scf.format;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    // 密钥偏移量
    private static final byte[] iv = {(byte) 0x12, (byte) 0x34, (byte) 0x56, (byte) 0x78,
            (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    /**
     * Uses the platform default charset for the data. For example, 5 bytes pad to one 8-byte block
     * and give 12 Base64 characters, while exactly 8 bytes gain a full padding block, 16 bytes in
     * all.
     */
    public static String encryptDesString(String key, String data)
    {
        String r="";
        try{
            r=encryptDes(key, data.getBytes());
        }catch(Exception e){}
        return r;

    }

    public static String encryptDes(String key, byte[] data) throws Exception
    {
        try
        {
            // DESKeySpec reads the first 8 bytes of the key string, so a key shorter than 8 bytes
            // fails here.
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            // using DES in CBC mode
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // 用密钥初始化Cipher对象
            IvParameterSpec param = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,param);

            // 执行加密操作
            byte encryptedData[] = cipher.doFinal(data);

            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            throw new Exception(e);
        }
    }

    public static String decryptDesString(String key, String data)
    {
        String r="";
        try{

            if(null!=System.getProperty("os.name")&&(System.getProperty("os.name").equalsIgnoreCase("sunos")
                    ||System.getProperty("os.name").equalsIgnoreCase("linux"))){
                r=new String(decryptDes(key, Base64.decode(data, Base64.NO_WRAP)));
            }else{
                r=new String(decryptDes(key, Base64.decode(data, Base64.NO_WRAP)));
            }

        }catch(Exception e){}
        return r;
    }

    public static byte[] decryptDes(String key, byte[] data) throws Exception {

        try {
            SecureRandom random = new SecureRandom();

            // Create a DESKeySpec object using the raw key data.
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            // creating a DES key factory.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            // generating a SecretKey object using the DESKeySpec object.

            SecretKey secretKey = keyFactory.generateSecret(dks);

            // using DES in CBC mode
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // Initialize the Cipher object with the key, and initialize
            // vector.
            IvParameterSpec param = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey,param);

            // Do the decrypting.
            return cipher.doFinal(data);

        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
