package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the chat cards ask: whether an apply's recruitment form is filled in, the virtual numbers that
 * stand for employers' phones, and the records of the contacts users copied or made.
 */
public class Chats {
    /** the applies whose recruitment form the user has filled in */
    public final Set<String> filledForms = new HashSet<>();
    /** virtual number by apply and employer's phone ("applyId/phone") */
    public final Map<String, String> virtualPhones = new LinkedHashMap<>();
    /** contacts copied: "applyId/contactWay" */
    public final List<String> copies = new ArrayList<>();
    /** contacts made from a chat: "applyId/jobId/contactWay/sourcePage" */
    public final List<String> contacted = new ArrayList<>();

    void register(BackendServer server) {
        server.on("message/assistant/check", request -> {
            String applyId = required(request, "partJobApplyId");
            Map<String, Object> status = new LinkedHashMap<>();
            synchronized (filledForms) {
                status.put("complete", filledForms.contains(applyId) ? 1 : 0);
            }
            status.put("recruitmentProblemVOS", new ArrayList<>());
            return status;
        });
        server.on("contact/copy/save", request -> {
            String record = required(request, "partJobApplyId") + "/" + required(request, "contactWay");
            synchronized (copies) {
                copies.add(record);
            }
            return null;
        });
        server.on("contact/virtual/phone", request -> {
            String phone = request.params.getOrDefault("contactNo", "");
            if (!phone.matches("\\d{7,12}")) {
                throw new BackendServer.ApiError(4004, "暂无可拨打的号码");
            }
            String key = required(request, "partJobApplyId") + "/" + phone;
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (virtualPhones) {
                answer.put("virtualPhone", virtualPhones.computeIfAbsent(key,
                        k -> String.format("170%08d", 10000001 + virtualPhones.size())));
            }
            return answer;
        });
        server.on("contact/im/contacted", request -> {
            String record = required(request, "partJobApplyId") + "/" + required(request, "partJobId") + "/"
                    + required(request, "contactWay") + "/" + request.params.getOrDefault("sourcePage", "");
            synchronized (contacted) {
                contacted.add(record);
            }
            return null;
        });
    }

    private static String required(BackendServer.Request request, String field) throws BackendServer.ApiError {
        String value = request.params.get(field);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.ApiError(4001, "缺少参数 " + field);
        }
        return value;
    }
}
