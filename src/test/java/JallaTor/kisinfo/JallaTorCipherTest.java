/*
 * Drives JallaTorCipher against VerificationServiceStub. request() builds a parameter that the
 * stub decrypts and checks. The stub's answer, or a hand-built or altered parameter, then goes to
 * response(), and the tests check its return code and getters. Expected codes are 0 for success,
 * -6 for a malformed parameter, -3 for an unreadable ciphertext, -4 for a bad result format and -5
 * for a MAC mismatch. JUnit 5 makes a new test instance per method, so each test starts with a
 * fresh cipher.
 */
package JallaTor.kisinfo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class JallaTorCipherTest {

    private final JallaTorCipher cipher = new JallaTorCipher();

    private String lastAnswer;

    @Test
    void requestCarriesEachFieldToTheService() throws Exception {
        assertEquals(0, cipher.request("CP000001", "https://www.example.com/result.jsp",
                "SAFE-0001", "9001011", "1", "홍길동", "REQ-0001"));
        // readRequest puts the date first, so fields 1 to 7 line up with the seven arguments and
        // the varying date is skipped.
        String[] fields = VerificationServiceStub.readRequest(cipher.getEncParam());
        assertArrayEquals(new String[] {"CP000001", "https://www.example.com/result.jsp",
                "SAFE-0001", "9001011", "1", "홍길동", "REQ-0001"}, Arrays.copyOfRange(fields, 1, 8));

        // The four-argument form is expected to send gender, userName and seq as empty strings,
        // fields 5 to 7.
        cipher.request("CP000001", "https://www.example.com/result.jsp", "SAFE-0002", "8512312");
        fields = VerificationServiceStub.readRequest(cipher.getEncParam());
        assertArrayEquals(new String[] {"SAFE-0002", "8512312", "", "", ""}, Arrays.copyOfRange(fields, 3, 8));
    }

    @Test
    void responseReadsTheServicesAnswer() throws Exception {
        assertEquals(0, respondTo("REQ-0001"));
        assertEquals("SAFE-0001", cipher.getSafeID());
        assertEquals("홍길동", cipher.getUserName());
        assertEquals("900101", cipher.getJuminDate());
        assertEquals("1", cipher.getGender());
        assertEquals("REQ-0001", cipher.getRequestSEQ());
        assertEquals("", cipher.getReserved1() + cipher.getReserved2() + cipher.getReserved3());
    }

    @Test
    void malformedParameterIsInvalid() {
        // 40 bytes hold the 32-byte MAC plus 8 more, so in the first two cases only the prefix is
        // at fault.
        byte[] body = new byte[40];
        assertEquals(-6, cipher.response(encode("a_1_", body)));
        assertEquals(-6, cipher.response(encode("1_b_", body)));
        // This case has no underscore at all and nothing after the prefix.
        assertEquals(-6, cipher.response(encode("12345", new byte[0])));
        // 31 bytes are one short of the 32-byte MAC.
        assertEquals(-6, cipher.response(encode("1_1_", new byte[31])));
        // Key index 34 is one past the largest the stub draws (nextInt(1, 34)). The body is a
        // whole MAC plus one AES block.
        assertEquals(-6, cipher.response(encode("34_1_", new byte[48])));
    }

    @Test
    void changedMacOrCiphertextFailsIntegrity() throws Exception {
        assertEquals(0, respondTo("REQ-0001"));
        byte[] param = Base64.getDecoder().decode(lastAnswer);
        // ISO-8859-1 maps each byte to one char, so the indices found in text are byte offsets
        // into param.
        String text = new String(param, StandardCharsets.ISO_8859_1);
        int macStart = text.indexOf('_', text.indexOf('_') + 1) + 1;

        // Byte 5 lies inside the 32-byte MAC. The answer's plaintext
        // "0^SAFE-0001^홍길동^900101^1^REQ-0001^^^" is 39 bytes in EUC-KR, since the name takes six.
        // PKCS5 padding brings it to 48 bytes.
        assertEquals(-5, cipher.response(flipByte(param, macStart + 5)));
        // the answer is three AES blocks long: a change in the first leaves the padding whole
        assertEquals(-5, cipher.response(flipByte(param, macStart + 32)));
        // a change in the last block breaks the padding, so the answer can't be read
        assertEquals(-3, cipher.response(flipByte(param, param.length - 1)));
    }

    @Test
    void resultWithBadFormatIsAFormatError() throws Exception {
        // Only four of the nine fields are present.
        assertEquals(-4, cipher.response(VerificationServiceStub.encryptResult("0^SAFE-0001^홍길동^900101")));
        // All nine fields are present, but "OK" stands where the stub writes the result code "0".
        assertEquals(-4, cipher.response(VerificationServiceStub.encryptResult("OK^SAFE-0001^홍길동^900101^1^REQ^^^")));
    }

    @Test
    void secondResponseClearsTheFieldsOfTheFirst() throws Exception {
        assertEquals(0, respondTo("REQ-0001"));
        // The assertion requires a failing response() to leave every getter empty, not holding the
        // earlier answer's values.
        assertEquals(-6, cipher.response(encode("12345", new byte[0])));
        assertEquals("", cipher.getSafeID() + cipher.getUserName() + cipher.getJuminDate()
                + cipher.getGender() + cipher.getRequestSEQ());
    }

    @Test
    void everyBase64PaddingGoesThrough() throws Exception {
        Set<Integer> requestPaddings = new HashSet<>();
        Set<Integer> resultPaddings = new HashSet<>();
        // Each longer seq adds one plaintext byte. Each added AES block adds 16 bytes, and 16 mod
        // 3 is 1, so successive block counts reach all three Base64 remainders. The loop stops
        // once both sets have the counts 0, 1 and 2, or after 96 lengths.
        for (int length = 0; length < 96 && (requestPaddings.size() < 3 || resultPaddings.size() < 3); length++) {
            String seq = String.join("", Collections.nCopies(length, "7"));
            // Length 0 sends an empty seq, which must also come back unchanged.
            assertEquals(0, respondTo(seq));
            assertEquals(seq, cipher.getRequestSEQ());
            requestPaddings.add(padding(cipher.getEncParam()));
            resultPaddings.add(padding(lastAnswer));
        }
        assertEquals(3, requestPaddings.size());
        assertEquals(3, resultPaddings.size());
    }

    private int respondTo(String seq) throws Exception {
        cipher.request("CP000001", "https://www.example.com/result.jsp",
                "SAFE-0001", "9001011", "1", "홍길동", seq);
        // The answer is kept in lastAnswer so tests can alter it or measure its padding.
        lastAnswer = VerificationServiceStub.answer(cipher.getEncParam());
        return cipher.response(lastAnswer);
    }

    private static int padding(String base64) {
        // Counts the trailing '=' characters, which is 0, 1 or 2.
        return base64.length() - base64.replace("=", "").length();
    }

    private static String encode(String prefix, byte[] body) {
        // copyOf zero-fills up to the full length. ASCII makes the prefix's char count equal its
        // byte count.
        byte[] param = Arrays.copyOf(prefix.getBytes(StandardCharsets.US_ASCII), prefix.length() + body.length);
        System.arraycopy(body, 0, param, prefix.length(), body.length);
        return Base64.getEncoder().encodeToString(param);
    }

    private static String flipByte(byte[] param, int index) {
        // The clone leaves param intact, so each flip in a test changes exactly one byte of the
        // original answer.
        byte[] changed = param.clone();
        changed[index] ^= 0x01;
        return Base64.getEncoder().encodeToString(changed);
    }
}
