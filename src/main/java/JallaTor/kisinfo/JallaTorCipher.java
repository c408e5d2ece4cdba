/*
 * Builds and reads encrypted parameter strings for an identity-check exchange. The request
 * overloads join caller fields into a '^'-separated euc-kr text, AES-encrypt it and store the
 * Base64 result for getEncParam. response Base64-decodes a returned parameter, decrypts it, checks
 * its SHA-256 hash and fills the result fields read by the getters. Both directions derive an
 * AES-128 key and IV by hashing SECRET_KEY with SHA-256 a chosen number of times (1 to 33) and
 * carry that count as the first '_'-separated token. The instance keeps the outputs of its last
 * request and response calls, so concurrent calls on one object would overwrite each other's
 * results.
 */
package JallaTor.kisinfo;

import com.sun.crypto.provider.SunJCE;

import java.security.MessageDigest;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JallaTorCipher {

    // 리턴코드
    final int SUCCESS = 0;

    final int ERROR_UNKNOWN = -1;

    final int ERROR_EMPTY_DATA = -2;

    final int ERROR_PARSE = -3;

    final int ERROR_FORMAT = -4;

    final int ERROR_INTEGRITY = -5;

    final int ERROR_INVALID = -6;

    // 요청 결과값
    private String userName = "";       // 회원 이름        (euc-kr)

    private String safeID = "";         // 회원 식별자

    private String juminDate = "";      // 생년월일

    private String gender = "";         // 성별

    private String requestSEQ = "";     // 요청 일련번호

    private String reserved1 = "";      // 예약필드

    private String reserved2 = "";      // 예약필드

    private String reserved3 = "";      // 예약필드

    // 요청 전달파라미터
    private String encParam = "";       // 암호화된 파라미터

    // 초기화
    public JallaTorCipher() {
        // The Cipher.getInstance calls below name the SunJCE provider explicitly. addProvider
        // leaves the provider list unchanged when a provider of that name is already installed, so
        // building many instances adds no duplicates.
        Security.addProvider(new SunJCE());
    }

    //Base64 codecs
    private String encodeBase64(byte[] bytes) {
        // Both codecs reject null or empty input with IllegalArgumentException; in the parse path
        // this ends in the catch block as ERROR_PARSE.
        if (bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException("Can not encode NULL or empty byte array.");
        }

        // Every started group of 3 input bytes becomes 4 output characters, e.g. 4 bytes give
        // ((4+2)/3)*4 = 8 characters.
        byte[] result = new byte[((bytes.length + 2) / 3) * 4];

        int i = 0;
        int resultIndex = 0;
        // Only complete 3-byte groups are handled here; the condition stops while 1 or 2 bytes
        // remain.
        while (i < bytes.length - 2) {
            // Bytes are sign-extended when shifted, so every index is masked to 6 bits to stay
            // inside the 64-entry alphabet.
            result[resultIndex++] = BASE64_ALPHABET[(bytes[i] >>> 2) & 0x3F];
            result[resultIndex++] = BASE64_ALPHABET[((bytes[i + 1] >>> 4) & 0x0F) | ((bytes[i]
                    << 4) & 0x3F)];
            result[resultIndex++] = BASE64_ALPHABET[((bytes[i + 2] >>> 6) & 0x03) | ((bytes[i + 1]
                    << 2) & 0x3F)];
            result[resultIndex++] = BASE64_ALPHABET[bytes[i + 2] & 0x3F];

            i += 3;
        }

        // With 1 leftover byte, two characters are written and two '=' follow; with 2 leftover
        // bytes, three characters and one '='.
        if (i < bytes.length) {
            result[resultIndex++] = BASE64_ALPHABET[(bytes[i] >>> 2) & 0x3F];
            if (i < bytes.length - 1) {
                result[resultIndex++] = BASE64_ALPHABET[((bytes[i + 1] >>> 4) & 0x0F) | ((bytes[i]
                        << 4) & 0x3F)];
                result[resultIndex++] = BASE64_ALPHABET[(bytes[i + 1] << 2) & 0x3F];
            } else {
                result[resultIndex++] = BASE64_ALPHABET[(bytes[i] << 4) & 0x3F];
            }
        }

        // Fills the rest of the preallocated array with '=' padding, so the output length is
        // always a multiple of 4.
        while (resultIndex < result.length) {
            result[resultIndex++] = '=';
        }

        return new String(result);
    }

    private byte[] decodeBase64(String base64String) {
        if (base64String == null || base64String.length() == 0) {
            throw new IllegalArgumentException("Can not decode NULL or empty string.");
        }

        byte[] base64Bytes = base64String.getBytes();
        int decodedLength = base64Bytes.length;
        // Counts the non-padding characters by stepping back over trailing '='.
        while (base64Bytes[decodedLength - 1] == '=') {
            decodedLength--;
        }
        // Each 4-character group yields one byte less than its non-padding characters, e.g. "QUI="
        // has 3 non-padding characters minus 4/4 = 1, so 2 bytes.
        decodedLength = decodedLength - (base64Bytes.length / 4);
        byte[] result = new byte[decodedLength];

        for (int i = 0; i < base64Bytes.length; i++) {
            // Maps characters to 6-bit values in place. Characters outside the alphabet but below
            // 128 become 0; bytes at 128 or above give a negative index and throw.
            base64Bytes[i] = DECODE_TABLE[base64Bytes[i]];
        }

        int i = 0;
        int resultIndex = 0;
        // Decodes complete 3-byte outputs; the tail of 1 or 2 bytes from a padded final group is
        // handled below.
        while (resultIndex < result.length - 2) {
            result[resultIndex] = (byte) (((base64Bytes[i] << 2) & 0xFF) | ((base64Bytes[i + 1]
                    >>> 4) & 0x03));
            result[resultIndex + 1] = (byte) (((base64Bytes[i + 1] << 4) & 0xFF)
                    | ((base64Bytes[i + 2] >>> 2) & 0x0F));
            result[resultIndex + 2] = (byte) (((base64Bytes[i + 2] << 6) & 0xFF)
                    | (base64Bytes[i + 3] & 0x3F));

            i += 4;
            resultIndex += 3;
        }

        if (resultIndex < result.length) {
            result[resultIndex] = (byte) (((base64Bytes[i] << 2) & 0xFF) | ((base64Bytes[i + 1]
                    >>> 4) & 0x03));
        }

        // The pre-increment moves to the second tail byte, which exists only when the final group
        // carried a single '='.
        if (++resultIndex < result.length) {
            result[resultIndex] = (byte) (((base64Bytes[i + 1] << 4) & 0xFF)
                    | ((base64Bytes[i + 2] >>> 2) & 0x0F));
        }

        return result;
    }

    // 요청결과에 대한 회원 정보를 얻기 위한 메소드

    /**
     * * 요청결과 회원 이름 리턴 <br>
     * return String userName
     */
    public String getUserName() {
        // All result getters return "" after response until the decrypted text passes the hash
        // check. requestSEQ and the reserved fields are already set even when the return code is
        // then rejected with ERROR_FORMAT.
        return this.userName;
    }

    /**
     * * 요청결과 회원 식별자 리턴 <br>
     * return String safeID
     */
    public String getSafeID() {
        return this.safeID;
    }

    /**
     * * 요청결과 생년월일 리턴 <br>
     * return juminDate
     */
    public String getJuminDate() {
        return this.juminDate;
    }

    /**
     * * 요청결과 성별 리턴 <br>
     * return String gender
     */
    public String getGender() {
        return this.gender;
    }

    /**
     * * 요청 일련번호 리턴 <br>
     * return String requestSEQ
     */
    public String getRequestSEQ() {
        return this.requestSEQ;
    }

    /**
     * * 예약필드 리턴 <br>
     * return String reserved1
     */
    public String getReserved1() {
        return this.reserved1;
    }

    /**
     * * 예약필드 리턴 <br>
     * return String reserved2
     */
    public String getReserved2() {
        return this.reserved2;
    }

    /**
     * * 예약필드 리턴 <br>
     * return String reserved3
     */
    public String getReserved3() {
        return this.reserved3;
    }

    /**
     * 암호화된 파라미터 처리
     * @param paramValue :암호화된 파라미터
     * @return 복호화된 결과코드
     * @return -3 : 결과값 처리 중 예외 발생
     * @return -4 : 결과값 포맷이 맞지 않습니다
     * @return -5 : 무결성 오류
     * @return -6 : 결과값이 유효하지 않음
     */
    public int response(String paramValue) {

        // 요청시 리턴값 초기화
        userName = "";

        // Every output is cleared before parsing, so a failed call never leaves values from an
        // earlier response visible.
        safeID = "";

        juminDate = "";

        gender = "";

        requestSEQ = "";

        reserved1 = "";

        reserved2 = "";

        reserved3 = "";

        // 결과 반환 및 결과복호화 실행
        return parseResponse(paramValue);

    }

    /**
     * 암호화된 파라미터 처리
     * @param   paramValue : 암호화된 파라미터
     * @return 복호화된 결과코드
     * @return -3 : 결과값 처리 중 예외 발생
     * @return -4 : 결과값 포맷이 맞지 않습니다
     * @return -5 : 무결성 오류
     * @return -6 : 결과값이 유효하지 않음
     */
    private int parseResponse(String paramValue) {
        // The first token gives the number of SHA-256 rounds applied to SECRET_KEY to derive the
        // key and IV.
        int kindNo = 0;   //프로파일 키 IDX
        int serviceNo = 0;   //서비스 번호
        int result = SUCCESS;   //요청처리 결과코드
        byte[] hashMAC = null;
        byte[] encParamBytes = null;
        SecretKeySpec key = null;
        Cipher cipher = null;

        try {
            // 암호화된 파라미터 BASE64 디코딩
            encParamBytes = decodeBase64(paramValue);

            // 파라미터 구분값 확인
            String sForCut = new String(encParamBytes);
            // Only the first two tokens are read. The hash and ciphertext bytes after them may
            // also contain '_', which only raises the token count.
            StringTokenizer st = new StringTokenizer(sForCut, "_");

            if (st.countTokens() < 2) {
                return ERROR_INVALID;
            }

            String kindToken = st.nextToken();
            if (isDigits(kindToken)) {
                kindNo = Integer.parseInt(kindToken);
            } else {
                return ERROR_INVALID;
            }
            // The same 1 to 33 range that buildRequest draws its round count from.
            if (kindNo < 1 || kindNo > 33) {
                return ERROR_INVALID;  // 키 인덱스는 1 ~ 33
            }

            // The second token is only used to rebuild the prefix and its length; it is not
            // compared with anything in the decrypted data.
            String serviceToken = st.nextToken();
            if (isDigits(serviceToken)) {
                serviceNo = Integer.parseInt(serviceToken);
            } else {
                return ERROR_INVALID;
            }

            // The prefix length is the offset where the 32-byte hash starts. This assumes the
            // tokens were written without leading zeros, as buildRequest writes them.
            String prefix = kindNo + "_" + serviceNo + "_";
            // At least one ciphertext byte must follow the prefix and hash, e.g. with prefix
            // "7_60_" (5 bytes) the payload must exceed 37 bytes.
            if (encParamBytes.length <= prefix.length() + 32) {
                return ERROR_INVALID;
            }

            if (encParamBytes.length > prefix.length() + 32) {
                // 대칭키 생성
                byte[] symmetricKey = SECRET_KEY;

                // 해쉬 객체 추출
                MessageDigest mdLocal = MessageDigest.getInstance("SHA-256");

                // 프로파일별 대칭키 생성 (SHA-256 해쉬 사용)
                // 마지막 해쉬 배열은 아래에서 전달된 MAC 해쉬를 담는 데 재사용된다.
                for (int idx = 0; idx < kindNo; idx++) {
                    // Each round hashes the previous digest, e.g. kindNo 3 gives
                    // SHA-256(SHA-256(SHA-256(SECRET_KEY))). hashMAC ends up as the same array as
                    // symmetricKey.
                    mdLocal.reset();
                    mdLocal.update(symmetricKey);
                    hashMAC = mdLocal.digest();
                    symmetricKey = hashMAC;
                }

                // 암호화에 사용할 bytes, IV값 생성
                byte[] keyBytes = new byte[16];
                byte[] IVBytes = new byte[16];

                // 암호화에 사용할 key, IV값을 분리한다.
                for (int idx = 0; idx < 16; idx++) {
                    // The 32-byte digest is split in two: the first 16 bytes become the AES-128
                    // key and the last 16 the CBC IV.
                    keyBytes[idx] = symmetricKey[idx];
                    IVBytes[idx] = symmetricKey[16 + idx];
                }

                // 해쉬데이터 분리 - keyLength string length + 32 ( MAC 해쉬 SHA-256 length)
                int currentIdx = prefix.length();
                for (int idx = 0; idx < 32; idx++) {
                    // This overwrites the digest array shared with symmetricKey, which is only
                    // acceptable because keyBytes and IVBytes were copied out first.
                    hashMAC[idx] = encParamBytes[currentIdx + idx];
                }
                currentIdx = currentIdx + 32;

                // 암호문 데이터 추출 - currentIdx = keyLength string length + 32 ( MAC 해쉬 SHA-256 length)
                byte[] encDataBytes = new byte[encParamBytes.length - currentIdx];
                // Everything after the prefix and hash is ciphertext; a length that is not a
                // multiple of 16 makes doFinal throw.
                for (int idx = 0; idx < encParamBytes.length - currentIdx; idx++) {
                    encDataBytes[idx] = encParamBytes[currentIdx + idx];
                }

                // 암호화 작업을 위한 초기화
                key = new SecretKeySpec(keyBytes, "AES");
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");

                // 복호화 초기화
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IVBytes));

                // 복호화 수행
                byte[] plainDataByte = cipher.doFinal(encDataBytes);
                // A wrong key or altered ciphertext usually fails padding removal in doFinal and
                // lands in the catch block as ERROR_PARSE, not ERROR_INTEGRITY.
                String plainData = new String(plainDataByte, "euc-kr");

                // 무결성 체크 - 복호화 처리된 후 데이터의 MAC 해쉬값 생성 확인
                mdLocal.reset();
                // The hash is taken over the text re-encoded as euc-kr, so it matches only if
                // decoding and re-encoding give back the sender's hashed bytes.
                mdLocal.update(plainData.getBytes("euc-kr"));
                byte[] returnMAC = mdLocal.digest();

                // 생성된 MAC 해쉬값 검증
                // hashMAC : 서버에서 전달된 MAC 해쉬
                // returnMAC : 클라이언트에서 검증을 위해 생성된 MAC 해쉬
                for (int idx = 0; idx < 32; idx++) {
                    // Returns at the first differing byte; all 32 bytes must match for the fields
                    // to be used.
                    if (returnMAC[idx] != hashMAC[idx]) {
                        return ERROR_INTEGRITY;
                    }
                }

                // 복호화된 데이터 변환
                String fields[] = plainData.split("\\^", -1);   // '^' 기준으로 문자열 자르기

                // 복호화된 데이터 개수 체크
                if (fields.length < 9) {
                    return ERROR_FORMAT;  // 복호화된 데이터 처리 에러 처리
                }

                // 복호화 성공 후 값 처리
                String returnCode = fields[0];
                // These four are stored before the return code is validated.
                requestSEQ = fields[5];
                reserved1 = fields[6];
                reserved2 = fields[7];
                reserved3 = fields[8];

                // 결과값 검증
                if (isDigits(returnCode)) {
                    result = Integer.parseInt(returnCode);

                    safeID = fields[1];
                    userName = fields[2];
                    juminDate = fields[3];
                    gender = fields[4];
                    return result;
                } else {
                    return ERROR_FORMAT;  // 복호화된 데이터 처리 에러 처리
                }
            }

        } catch (Exception e) {
            // Any exception from decoding, key derivation or decryption is printed and mapped to
            // ERROR_PARSE.
            e.printStackTrace();
            result = ERROR_PARSE;
        }

        // 결과값 반환
        return result;
    }

    /**
     * * 요청결과 암호화된 파라매터 리턴 <br>
     * return String encParam
     */
    public String getEncParam() {
        // Holds "" until a request call finishes encoding; each request clears it first.
        return this.encParam;
    }

    /**
     * 암호화된 파라미터 처리
     * @param   CPID:서비스 CPID
     * @param   URL:서비스 URL
     * @param   safeID:안심본인확인번호
     * @param   juminNumber:주민번호 앞7자리
     * @param   gender:성별
     * @param   userName:이름
     * @param   seq:요청일련번호
     * @return 0 : 요청 처리
     * @return -2 : 암호화된 데이터가 없습니다.
     */
    public int request(
                      String CPID,
                      String URL,
                      String safeID,
                      String juminNumber,
                      String gender,
                      String userName,
                      String seq) {

        // 요청 전용 파라미터 초기화
        encParam = "";

        // 결과 반환 및 요청 파라미터 암호화 실행
        return buildRequest(
                            CPID,
                            URL,
                            safeID,
                            juminNumber,
                            gender,
                            userName,
                            seq);
    }

    /**
     * 암호화된 파라미터 처리
     * @param   CPID:서비스 CPID
     * @param   URL:서비스 URL
     * @param   safeID:안심본인확인번호
     * @param   juminNumber:주민번호 앞7자리
     * @param   gender:성별
     * @param   userName:이름
     * @return 0 : 요청 처리
     * @return -2 : 암호화된 데이터가 없습니다.
     */
    public int request(
                      String CPID,
                      String URL,
                      String safeID,
                      String juminNumber,
                      String gender,
                      String userName) {
        // Shorter overloads fill the missing trailing arguments with "" and delegate to the full
        // form, so the plaintext always has eight fields.
        return request(
                       CPID,
                       URL,
                       safeID,
                       juminNumber,
                       gender,
                       userName,
                       "");
    }

    /**
     * 암호화된 파라미터 처리
     * @param   CPID:서비스 CPID
     * @param   URL:서비스 URL
     * @param   safeID:안심본인확인번호
     * @param   juminNumber:주민번호 앞7자리
     * @param   gender:성별
     * @return 0 : 요청 처리
     * @return -2 : 암호화된 데이터가 없습니다.
     */
    public int request(
                      String CPID,
                      String URL,
                      String safeID,
                      String juminNumber,
                      String gender) {
        // Omits userName and seq, both passed as "".
        return request(
                       CPID,
                       URL,
                       safeID,
                       juminNumber,
                       gender,
                       "",
                       "");
    }

    /**
     * 암호화된 파라미터 처리
     * @param   CPID:서비스 CPID
     * @param   URL:서비스 URL
     * @param   safeID:안심본인확인번호
     * @param   juminNumber:주민번호 앞7자리
     * @return 0 : 요청 처리
     * @return -2 : 암호화된 데이터가 없습니다.
     */
    public int request(
                      String CPID,
                      String URL,
                      String safeID,
                      String juminNumber) {
        // Omits gender, userName and seq, all passed as "".
        return request(
                       CPID,
                       URL,
                       safeID,
                       juminNumber,
                       "",
                       "",
                       "");
    }

    /**
     * 암호화된 파라미터 처리
     * @param   CPID:서비스 CPID
     * @param   URL:서비스 URL
     * @param   safeID:안심본인확인번호
     * @param   juminNumber:주민번호 앞7자리
     * @param   gender:성별
     * @param   userName:이름
     * @param   seq:요청일련번호
     * @return 0 : 요청 처리
     * @return -2 : 암호화된 데이터가 없습니다.
     */
    private int buildRequest(
                            String CPID,
                            String URL,
                            String safeID,
                            String juminNumber,
                            String gender,
                            String userName,
                            String seq) {

        int result = SUCCESS;
        int rand = 0;   // MAC 해쉬 기준 Index
        int encDataLen = 0;   // 암호화 데이터 길이

        // Math.random lies in [0,1), so the product truncates to 0..32 and the count is 1..33,
        // matching the range response accepts.
        rand = (int) (Math.random() * 33) + 1;  // 임의 난수 얻기 (1 ~ 33)
        Date today = new Date(System.currentTimeMillis());  // 현재 일자
        // The timestamp is always 12 digits, e.g. 1:05:09 PM on day 3 of month 4 of year 24 gives
        // "240403130509".
        String retDate = new SimpleDateFormat("yyMMddHHmmss").format(today);  // 요청 일시
        StringBuffer requestInfo = new StringBuffer();
        SecretKeySpec key;
        Cipher c;

        try {
            // 대칭키 생성
            byte[] symmetricKey = SECRET_KEY;

            // 해쉬 객체 추출
            MessageDigest mdLocal = MessageDigest.getInstance("SHA-256");

            // 프로파일별 대칭키 생성 (SHA-256 해쉬 사용)
            for (int idx = 0; idx < rand; idx++) {
                // This is the same derivation as in parseResponse, so the receiver can rebuild the
                // key and IV from the round count alone.
                mdLocal.reset();
                mdLocal.update(symmetricKey);
                symmetricKey = mdLocal.digest();
            }

            // 암호화에 사용할 bytes, IV값 생성
            byte[] keyBytes = new byte[16];
            byte[] IVBytes = new byte[16];

            // 암호화에 사용할 key, IV값을 분리한다.
            for (int idx = 0; idx < 16; idx++) {
                // The first 16 digest bytes form the key and the last 16 the IV, the same split
                // the decryptor uses.
                keyBytes[idx] = symmetricKey[idx];
                IVBytes[idx] = symmetricKey[16 + idx];
            }

            // 클라이언트 요청정보 문자열 생성
            // 요청일시 ^ CPID ^ URL ^ 안심본인확인번호 ^ 주민번호앞7자리 ^ 성별 ^ 이름 ^ 요청일련번호
            requestInfo.append(retDate).append("^").append(CPID).append("^").append(URL).append("^").
                    append(safeID).append("^").append(juminNumber).append("^").append(gender).append("^").
                    append(userName).append("^").append(seq);
            // A '^' inside any argument would add a field boundary, and a null argument is
            // appended as the text "null".
            byte[] requestBytes = requestInfo.toString().getBytes("euc-kr");

            // 데이터 암호화 - AES, CBC모드
            key = new SecretKeySpec(keyBytes, "AES");
            c = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IVBytes));
            // PKCS5 padding always adds 1 to 16 bytes, e.g. 60 plaintext bytes encrypt to 64.
            byte[] encryptedBytes = c.doFinal(requestBytes);

            // 암호화된 bytes 길이
            encDataLen = encryptedBytes.length;

            // 암호화된 문자열 길이 확인
            if (encDataLen <= 0) {
                return ERROR_EMPTY_DATA;  // 암호화된 request 파라미터 없음
            }

            // 무결성 체크 - 암호화 처리하기 전 데이터의 MAC 해쉬값 생성
            // (생성된 MAC 해쉬값을 데이터와 함께 전달함, 32byte 고정길이)
            mdLocal.reset();
            mdLocal.update(requestBytes);
            // The 32-byte hash covers the plaintext bytes before encryption; the receiver
            // recomputes it after decryption to check integrity.
            byte[] hashResult = mdLocal.digest();

            // 전송 파라미터 생성
            // 키 인덱스_평문 길이_ + MAC 해쉬(32byte) + 암호문
            String tmpEncParamStr = rand + "_" + requestBytes.length + "_";
            // The second token written here is the plaintext byte length; the parser reads it only
            // to rebuild the prefix.
            byte[] tmpEncParamByte = tmpEncParamStr.getBytes();

            // For example, round count 7 with 60 plaintext bytes gives prefix "7_60_" (5) + 32 +
            // 64 = 101 bytes, which encode to ((101+2)/3)*4 = 136 Base64 characters.
            byte[] encParamBytes = new byte[tmpEncParamStr.length() + 32 + encDataLen];

            // tmpEncParamByte -> encParamBytes 복사
            int offset = 0;
            for (int idx = 0; idx < tmpEncParamStr.length(); idx++) {
                encParamBytes[offset + idx] = tmpEncParamByte[idx];
            }
            // The prefix is ASCII digits and '_', so its character count equals its byte count and
            // can serve as the offset.
            offset = offset + tmpEncParamStr.length();

            // 해쉬해서 생성된 hashResult -> encParamBytes 복사
            for (int idx = 0; idx < 32; idx++) {
                encParamBytes[offset + idx] = hashResult[idx];
            }
            offset = offset + 32;

            // 암호화된 encryptedBytes -> encParamBytes 복사
            for (int idx = 0; idx < encDataLen; idx++) {
                encParamBytes[offset + idx] = encryptedBytes[idx];
            }

            // encParamBytes 를 BASE64 인코딩하여 전역변수에 저장
            this.encParam = encodeBase64(encParamBytes);

        } catch (Exception e) {
            // On an exception the trace is printed and result stays at its initial value, with
            // encParam left as "".
            e.printStackTrace();
        }

        return result;
    }

    //문자열 숫자 체크
    private boolean isDigits(String str) {
        // An empty string returns true because the loop never runs; a null argument throws.
        char[] charArr = str.toCharArray();

        for (int idx = 0; idx < str.length(); idx++) {
            if (charArr[idx] < 0x30 || charArr[idx] > 0x39) {
                return false;
            }
        }
        return true;
    }

    //Encoder
    private static byte BASE64_ALPHABET[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Indexed by ASCII character value, giving each alphabet character its 6-bit value.
     */
    private static byte DECODE_TABLE[];

    static {
        // BASE64_ALPHABET is declared earlier in the class, so it is already filled when this
        // static block runs.
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < BASE64_ALPHABET.length; i++) {
            DECODE_TABLE[BASE64_ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * 대칭키
     */
    static final byte SECRET_KEY[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0};  //시크릿 키 16 바이트

}
