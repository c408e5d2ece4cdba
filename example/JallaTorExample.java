/*
 * The library's example: builds an encrypted request for a person, hands it to the stand-in
 * for the verification service (stubs/), and reads the service's encrypted answer.
 */
import JallaTor.kisinfo.JallaTorCipher;
import JallaTor.kisinfo.VerificationServiceStub;

public class JallaTorExample {

    public static void main(String[] args) throws Exception {
        // One cipher instance carries the whole exchange. getEncParam() is read after request(),
        // and the getters are read after response().
        JallaTorCipher cipher = new JallaTorCipher();

        // The seven arguments are read back by the stub in this order: CPID, URL, safeID,
        // juminNumber, gender, userName, seq. The tests expect 0 here.
        int requestResult = cipher.request("CP000001", "https://www.example.com/result.jsp",
                "SAFE-0001", "9001011", "1", "홍길동", "REQ-0001");
        System.out.println("request: " + requestResult);

        // The site posts getEncParam() to the service, which sends an encrypted result back.
        String answer = VerificationServiceStub.answer(cipher.getEncParam());

        // A result of 0 means the answer was read. The tests expect negative codes when it could
        // not be read.
        System.out.println("response: " + cipher.response(answer));
        System.out.println("safeID: " + cipher.getSafeID());
        System.out.println("userName: " + cipher.getUserName());
        // The stub keeps only the first six characters of "9001011", so this prints 900101.
        System.out.println("juminDate: " + cipher.getJuminDate());
        System.out.println("gender: " + cipher.getGender());
        System.out.println("requestSEQ: " + cipher.getRequestSEQ());
        // The stub always answers with three empty reserved fields, so these print empty.
        System.out.println("reserved1: " + cipher.getReserved1());
        System.out.println("reserved2: " + cipher.getReserved2());
        System.out.println("reserved3: " + cipher.getReserved3());
    }
}
