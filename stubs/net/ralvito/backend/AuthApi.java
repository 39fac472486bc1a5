// Stand-in for the app's server: server address, sign-in by SMS code (no gateway: the code is
// printed) and the user's own profile.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class AuthApi extends Api {
    AuthApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("GET", "ips")) {
            JSONArray ips = new JSONArray();
            ips.add(backend.address());
            return data("ips", ips);
        }
        if (r.is("POST", "smsCode")) {
            String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(1001, "请输入正确的手机号码");
            }
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            String transactionId = UUID.randomUUID().toString();
            store.smsCodes.put(transactionId, new String[]{mobile, code});
            store.lastSmsCode = code;
            System.out.println("SMS code for " + mobile + ": " + code);
            return data("transaction_id", transactionId);
        }
        if (r.is("POST", "loginSms")) {
            String[] sent = store.smsCodes.get(r.param("transaction_id"));
            if (sent == null || !sent[0].equals(r.param("mobile")) || !sent[1].equals(r.param("code"))) {
                throw new ApiError(1002, "验证码错误，请重新获取");
            }
            store.smsCodes.remove(r.param("transaction_id"));
            JSONObject user = store.userByMobile(sent[0], true);
            user.put("mobile_verified", 1);
            return views.user(user, store.newSession(user.getIntValue("id")));
        }
        if (r.is("GET", "currentUser")) {
            return views.user(r.user, r.token);
        }
        if (r.is("PUT", "users/#")) {
            if (r.id(0) != r.uid) {
                throw new ApiError(1005, "只能修改自己的资料");
            }
            if (r.param("name") != null) {
                r.user.put("name", r.need("name"));
            }
            if (r.param("avatar") != null) {
                r.user.put("avatar", r.param("avatar"));
            }
            return views.user(r.user, r.token);
        }
        return null;
    }
}
