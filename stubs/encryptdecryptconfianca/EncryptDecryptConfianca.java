// Stand-in for the maker's encryptdecryptconfianca library, which no registry serves: decrypts the stored password,
// AES-128 in ECB mode with PKCS#5 padding over Base64 text, as the README's openssl command encrypts it.
package encryptdecryptconfianca;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptConfianca {
    /** The stand-in's key, in hex as openssl's -K takes it. */
    private static final String KEY = "5a6250b2d0f59cb5f8e95676d9eb8519";

    public String Decrypt(String text){
        try{
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(KEY), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        }catch(GeneralSecurityException ex){
            throw new IllegalArgumentException("The password can't be decrypted", ex);
        }
    }
}
