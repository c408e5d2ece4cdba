/*
 * Stand-in for the identity verification service, which can't be reached here.
 * It reads a request parameter as JallaTorCipher.request() builds it, and answers with an
 * encrypted result as JallaTorCipher.response() reads it, using the key that the service
 * shares with the site (JallaTorCipher.SECRET_KEY). Compiled for the tests and the example
 * only; it is not part of the library's jar.
 */
package JallaTor.kisinfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VerificationServiceStub {

    // 서비스 번호
    private static final int SERVICE_NO = 1;

    /**
     * Reads a request parameter, refusing one whose length field or MAC does not match.
     * @return date, CPID, URL, safeID, juminNumber, gender, userName, seq
     */
    public static String[] readRequest(String encParam) throws Exception {
        byte[] param = Base64.getDecoder().decode(encParam);
        String prefix = new String(param, StandardCharsets.ISO_8859_1);
        int first = prefix.indexOf('_');
        int second = prefix.indexOf('_', first + 1);
        int keyIndex = Integer.parseInt(prefix.substring(0, first));
        int plainLength = Integer.parseInt(prefix.substring(first + 1, second));

        int macStart = second + 1;
        byte[] mac = Arrays.copyOfRange(param, macStart, macStart + 32);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, keyIndex)
                .doFinal(Arrays.copyOfRange(param, macStart + 32, param.length));
        if (plain.length != plainLength || !MessageDigest.isEqual(mac, sha256(plain))) {
            throw new IllegalArgumentException("The request does not match its length or MAC.");
        }
        return new String(plain, "euc-kr").split("\\^", -1);
    }

    /** Answers a request with result code 0 and the person's fields from the request. */
    public static String answer(String encParam) throws Exception {
        String[] request = readRequest(encParam);
        // 결과코드 ^ 회원 식별자 ^ 이름 ^ 생년월일 ^ 성별 ^ 요청일련번호 ^ 예약필드 1~3
        return encryptResult(String.join("^", "0", request[3], request[6],
                request[4].substring(0, 6), request[5], request[7], "", "", ""));
    }

    /** Encrypts a result plaintext as the service sends it: 키 인덱스_서비스 번호_ + MAC + 암호문. */
    public static String encryptResult(String plaintext) throws Exception {
        int keyIndex = ThreadLocalRandom.current().nextInt(1, 34);
        byte[] plain = plaintext.getBytes("euc-kr");

        ByteArrayOutputStream param = new ByteArrayOutputStream();
        param.write((keyIndex + "_" + SERVICE_NO + "_").getBytes(StandardCharsets.US_ASCII));
        param.write(sha256(plain));
        param.write(cipher(Cipher.ENCRYPT_MODE, keyIndex).doFinal(plain));
        return Base64.getEncoder().encodeToString(param.toByteArray());
    }

    // AES/CBC with the key and IV of SECRET_KEY hashed keyIndex times
    private static Cipher cipher(int mode, int keyIndex) throws Exception {
        byte[] symmetricKey = JallaTorCipher.SECRET_KEY;
        for (int idx = 0; idx < keyIndex; idx++) {
            symmetricKey = sha256(symmetricKey);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(symmetricKey, 0, 16, "AES"),
                new IvParameterSpec(symmetricKey, 16, 16));
        return cipher;
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
