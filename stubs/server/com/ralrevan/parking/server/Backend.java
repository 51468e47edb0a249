// Stand-in for the app's backend: the API rules over members, captcha codes, parkings, warnings, feedback and uploads kept in memory.
package com.ralrevan.parking.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Backend {

    static class ApiException extends Exception {
        ApiException(String message) {
            super(message);
        }
    }

    static class Upload {
        final String type;
        final byte[] data;

        Upload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static class Request {
        final String path;
        final Map<String, String> params;
        final Map<String, Upload> files;
        /** "http://host:port/" as the client addressed this server. */
        final String baseUrl;

        Request(String path, Map<String, String> params, Map<String, Upload> files, String baseUrl) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.baseUrl = baseUrl;
        }

        String text(String name) throws ApiException {
            String value = params.get(name);
            if (value == null) {
                throw new ApiException("缺少参数 " + name);
            }
            return value;
        }

        int integer(String name, int absent) throws ApiException {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return absent;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException("参数错误 " + name);
            }
        }

        double number(String name) throws ApiException {
            try {
                return Double.parseDouble(text(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiException("参数错误 " + name);
            }
        }
    }

    private static class Member {
        int id;
        String mobile;
        String token;
        String avatar;
    }

    private static class Parking {
        int id;
        Member member;
        double latitude;
        double longitude;
        String address;
        int alertRange;
        long start;
        long end;
        int status;
        final List<Warning> got = new ArrayList<>();
    }

    private static class Warning {
        int id;
        Member member;
        double latitude;
        double longitude;
        String address;
        long createTime;
        final List<Member> reached = new ArrayList<>();
    }

    private static final long HOT_SECONDS = 30L * 24 * 60 * 60;
    private static final double HOT_RADIUS = 1000;
    private static final long STORED_SECONDS = 60L * 60;

    private final String accessToken;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Member> members = new HashMap<>();
    private final Map<String, Member> membersByMobile = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<Parking> parkings = new ArrayList<>();
    private final List<Warning> warnings = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Backend(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The reply's data, or null for none. */
    Object call(Request r) throws ApiException {
        checkAccess(r);
        switch (r.path) {
            case "user/sendcaptcha":
                return sendCaptcha(r.text("mobile"));
            case "user/login":
                return login(r.text("mobile"), r.text("captcha"));
            case "user/update":
                return updateAvatar(member(r), r.text("avatar"), r.baseUrl);
            case "user/logout":
                member(r).token = null;
                return null;
            case "file/upload":
                member(r);
                return upload(r);
            case "parking/index":
                return activeParking(member(r));
            case "parking/inHotArea":
                member(r);
                JSONObject hot = new JSONObject();
                hot.put("inHotArea", inHotArea(r.number("latitude"), r.number("longitude")));
                return hot;
            case "parking/doParking":
                return doParking(member(r), r);
            case "parking/getWarning":
                return getWarning(member(r), r);
            case "parking/stopParking":
                return stopParking(member(r), r);
            case "warning/doWarning":
                return doWarning(member(r), r);
            case "warning/index":
                return myWarnings(member(r), r);
            case "warning/detail":
                return warningDetail(member(r), r);
            case "feedback/index":
                // Open to logged-out users too: the login screen has a feedback button.
                return feedback(r.params.get("memberID"), r.params.get("msg"));
            default:
                throw new ApiException("接口不存在");
        }
    }

    /** html/index: title and paragraph of the page for the category. */
    String[] page(Request r) throws ApiException {
        checkAccess(r);
        switch (r.integer("category", 0)) {
            case 39:
                return new String[]{"关于", "本应用让停车的车主和路过的人互相提醒：看到交警抄罚单时发布预警，附近开启停车预警的车主会立刻收到通知。"};
            case 40:
                return new String[]{"联系我们", "使用中遇到问题或有任何建议，请在设置中的“意见反馈”里留言，我们会尽快回复。"};
            case 41:
                return new String[]{"用户协议", "使用本应用即表示您同意：发布的预警信息应真实可靠，不得发布虚假信息；您的手机号码仅用于登录和向您发送预警。"};
            case 42:
                return new String[]{"商务合作", "欢迎停车场、物业及出行服务商与我们合作，请通过“意见反馈”留下您的联系方式。"};
            default:
                throw new ApiException("页面不存在");
        }
    }

    Upload file(String id) {
        return files.get(id);
    }

    private void checkAccess(Request r) throws ApiException {
        if (!accessToken.equals(r.params.get("accessToken"))) {
            throw new ApiException("访问令牌无效");
        }
    }

    private Member member(Request r) throws ApiException {
        String token = r.params.get("memberToken");
        if (token == null || token.isEmpty() || !r.params.containsKey("memberID")) {
            throw new ApiException("请先登录");
        }
        Member member = members.get(r.integer("memberID", 0));
        if (member == null) {
            throw new ApiException("用户不存在");
        }
        if (!token.equals(member.token)) {
            throw new ApiException("登录已失效，请重新登录");
        }
        return member;
    }

    private Object sendCaptcha(String mobile) throws ApiException {
        if (!mobile.matches("\\d{11}")) {
            throw new ApiException("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, code);
        System.out.println("[sms] " + mobile + ": 您的验证码是 " + code);
        return null;
    }

    private JSONObject login(String mobile, String captcha) throws ApiException {
        String code = captchas.get(mobile);
        if (code == null) {
            throw new ApiException("请先获取验证码");
        }
        if (!code.equals(captcha)) {
            throw new ApiException("验证码错误");
        }
        captchas.remove(mobile);
        Member member = membersByMobile.get(mobile);
        if (member == null) {
            member = new Member();
            member.id = members.size() + 1;
            member.mobile = mobile;
            members.put(member.id, member);
            membersByMobile.put(mobile, member);
        }
        member.token = UUID.randomUUID().toString().replace("-", "");
        return json(member);
    }

    private JSONObject updateAvatar(Member member, String fileId, String baseUrl) throws ApiException {
        if (!files.containsKey(fileId)) {
            throw new ApiException("文件不存在");
        }
        member.avatar = baseUrl + "files/" + fileId;
        return json(member);
    }

    private JSONObject upload(Request r) throws ApiException {
        if (r.files.isEmpty()) {
            throw new ApiException("没有收到文件");
        }
        String id = String.valueOf(files.size() + 1);
        files.put(id, r.files.values().iterator().next());
        JSONObject data = new JSONObject();
        data.put("id", id);
        return data;
    }

    private JSONObject activeParking(Member member) {
        for (Parking p : parkings) {
            if (p.member == member && p.status == 0) {
                return json(p);
            }
        }
        return null;
    }

    /** A hot area: within 1000 m of a warning published in the last 30 days. */
    private boolean inHotArea(double latitude, double longitude) {
        long since = System.currentTimeMillis() / 1000 - HOT_SECONDS;
        for (Warning w : warnings) {
            if (w.createTime >= since && distance(latitude, longitude, w.latitude, w.longitude) <= HOT_RADIUS) {
                return true;
            }
        }
        return false;
    }

    private JSONObject doParking(Member member, Request r) throws ApiException {
        Parking p = new Parking();
        p.latitude = r.number("latitude");
        p.longitude = r.number("longitude");
        p.address = r.text("address");
        p.alertRange = r.integer("alertRange", -1);
        if (p.alertRange < 0) {
            throw new ApiException("请选择预警范围");
        }
        p.start = System.currentTimeMillis();
        for (Parking earlier : parkings) {
            if (earlier.member == member && earlier.status == 0) {
                earlier.status = 1;
                earlier.end = p.start;
            }
        }
        p.id = parkings.size() + 1;
        p.member = member;
        // Warnings of the last hour in its range are the new parking's stored warnings: the app
        // announces them (warningCount) and lists them with those that come later.
        for (Warning w : warnings) {
            if (w.createTime >= p.start / 1000 - STORED_SECONDS && w.member != member
                    && distance(p.latitude, p.longitude, w.latitude, w.longitude) <= p.alertRange) {
                p.got.add(w);
            }
        }
        parkings.add(p);
        return json(p);
    }

    private Parking parking(Member member, Request r) throws ApiException {
        int id = r.integer("id", 0);
        for (Parking p : parkings) {
            if (p.id == id && p.member == member) {
                return p;
            }
        }
        throw new ApiException("停车记录不存在");
    }

    private JSONObject getWarning(Member member, Request r) throws ApiException {
        Parking p = parking(member, r);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = p.got.size() - 1; i >= 0; i--) {
            rows.add(json(p.got.get(i)));
        }
        return page(r, rows);
    }

    private JSONObject stopParking(Member member, Request r) throws ApiException {
        Parking p = parking(member, r);
        if (p.status == 0) {
            p.status = 1;
            p.end = System.currentTimeMillis();
        }
        return json(p);
    }

    private JSONObject doWarning(Member member, Request r) throws ApiException {
        Warning w = new Warning();
        w.member = member;
        w.latitude = r.number("latitude");
        w.longitude = r.number("longitude");
        w.address = r.text("address");
        w.createTime = System.currentTimeMillis() / 1000;
        w.id = warnings.size() + 1;
        for (Parking p : parkings) {
            if (p.status == 0 && p.member != member
                    && distance(p.latitude, p.longitude, w.latitude, w.longitude) <= p.alertRange) {
                p.got.add(w);
                w.reached.add(p.member);
            }
        }
        warnings.add(w);
        return json(w);
    }

    private JSONObject myWarnings(Member member, Request r) throws ApiException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = warnings.size() - 1; i >= 0; i--) {
            if (warnings.get(i).member == member) {
                rows.add(json(warnings.get(i)));
            }
        }
        return page(r, rows);
    }

    private JSONObject warningDetail(Member member, Request r) throws ApiException {
        int id = r.integer("id", 0);
        for (Warning w : warnings) {
            if (w.id == id && w.member == member) {
                List<JSONObject> rows = new ArrayList<>();
                for (Member reached : w.reached) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", reached.id);
                    row.put("address", w.address);
                    row.put("createTime", w.createTime);
                    row.put("avatar", reached.avatar);
                    row.put("mobile", reached.mobile);
                    rows.add(row);
                }
                return page(r, rows);
            }
        }
        throw new ApiException("预警不存在");
    }

    private Object feedback(String memberID, String msg) throws ApiException {
        if (msg == null || msg.trim().isEmpty()) {
            throw new ApiException("请填写反馈内容");
        }
        feedback.add(memberID + ": " + msg);
        System.out.println("[feedback] member " + memberID + ": " + msg);
        return null;
    }

    private static JSONObject page(Request r, List<JSONObject> rows) throws ApiException {
        int page = Math.max(1, r.integer("page", 1));
        int pageSize = r.integer("pageSize", 10);
        int from = (int) Math.min(rows.size(), (long) (page - 1) * pageSize);
        int to = (int) Math.min(rows.size(), (long) from + pageSize);
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("totalItems", rows.size());
        data.put("result", new ArrayList<>(rows.subList(from, to)));
        return data;
    }

    private static JSONObject json(Member m) {
        JSONObject o = new JSONObject(true);
        o.put("memberID", m.id);
        o.put("memberToken", m.token);
        o.put("mobile", m.mobile);
        o.put("avatar", m.avatar);
        return o;
    }

    private static JSONObject json(Parking p) {
        long minutes = ((p.status == 0 ? System.currentTimeMillis() : p.end) - p.start) / 60000;
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("status", p.status);
        o.put("latitude", p.latitude);
        o.put("longitude", p.longitude);
        o.put("address", p.address);
        o.put("alertRange", p.alertRange);
        o.put("warningCount", p.got.size());
        o.put("stopTime", new int[]{(int) (minutes / 60), (int) (minutes % 60)});
        return o;
    }

    /** A warning with its publisher's avatar and mobile. */
    private static JSONObject json(Warning w) {
        JSONObject o = new JSONObject(true);
        o.put("id", w.id);
        o.put("address", w.address);
        o.put("createTime", w.createTime);
        o.put("warningCount", w.reached.size());
        o.put("avatar", w.member.avatar);
        o.put("mobile", w.member.mobile);
        return o;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
