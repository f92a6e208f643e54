/*
 * A stand-in for the app's own back end, which can't be had: a small HTTP server on 127.0.0.1
 * answering every endpoint of api.AllHttp with real logic over seed.json and in-memory state.
 * Requests: /api/<any>.ashx?action=<Name>, parameters from the query string and a form-encoded
 * POST body. Replies: a JSON object whose every scalar is Base64(UTF-8) text.
 * It also serves the pages its replies point at: /pay/order?id=N (an order, which never gets paid
 * here) and /media/ files (a tone for the audio question, a picture for a Q&A answer).
 * Run: java server.TikuServer (port from -Dalltiku.port, default 8080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import server.Seed.Answer;
import server.Seed.Fav;
import server.Seed.Order;
import server.Seed.Paper;
import server.Seed.Post;
import server.Seed.Price;
import server.Seed.Question;
import server.Seed.Section;
import server.Seed.Subject;
import server.Seed.Topic;
import server.Seed.User;
import server.Seed.Wrong;

public class TikuServer {
    private static final long DAY = 24L * 3600 * 1000;
    /** The WeChat settings orders are made out with (the app registers the same placeholder id). */
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID", WX_MCH = "100004", WX_KEY = "stand-in-key";
    private static final String SMS_SALT = "exam-site.example", PWD_SALT = "YOUR_MD5_SALT";

    /** All data and state; test code may change it (e.g. data.users.get(0).Money, grant()). */
    public final Seed data;
    /** Every question by id, sub-questions of case questions included. */
    private final Map<String, Question> all = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    /** Ids of new wrong records and practice runs. */
    private int seq = 1;

    private TikuServer(int port) throws IOException {
        InputStream in = TikuServer.class.getResourceAsStream("/server/seed.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        in.close();
        for (Question q : data.questions) {
            all.put(q.ExamID, q);
            for (Question s : q.AnliList) all.put(s.ExamID, s);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static TikuServer start(int port) {
        try {
            TikuServer s = new TikuServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("alltiku.port", "8080"));
        start(port);
        System.out.println("listening on http://127.0.0.1:" + port + "/");
    }

    /** The last SMS code sent to that mobile (the one printed as "SMS mobile code"), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    public synchronized User user(String userId) {
        for (User u : data.users) if (u.UserID.equals(userId)) return u;
        return null;
    }

    /** Pays subject tid for days more, from the later of now and the current end. */
    public synchronized void grant(User u, String tid, int days) {
        Long end = u.paidUntil.get(tid);
        u.paidUntil.put(tid, Math.max(System.currentTimeMillis(), end == null ? 0 : end) + days * DAY);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        if (path.startsWith("/api/")) {
            Object reply = enc(api(p.get("action"), p, base));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/pay/order") && order(p.get("id")) != null) {
            send(ex, 200, "text/html; charset=utf-8", orderPage(order(p.get("id"))).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/media/tone.wav")) {
            send(ex, 200, "audio/wav", tone());
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", picture());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Base64(UTF-8) of every scalar, keeping maps and lists. */
    private static Object enc(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), enc(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(enc(o));
            return l;
        }
        return Base64.getEncoder().encodeToString(String.valueOf(v == null ? "" : v).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized Map<String, Object> api(String action, Map<String, String> p, String base) {
        User u = auth(p);
        switch (action == null ? "" : action) {
            case "UserLogin": return login(p);
            case "GetUserModel": return u == null ? stale() : userReply(u, "获取成功");
            case "UpdatePwd": return updatePwd(p);
            case "GetUserIsExists": return byName(p.get("username")) != null ? ok("msg", "该帐号已注册") : fail("该帐号不存在");
            case "UnitExceptionSMS": {
                User v = verifier(p.get("userid"), p.get("token"));
                if (v == null) return stale();
                return v.Mobile.equals(p.get("Mobile")) ? sendSms(v.Mobile) : fail("手机号与帐号绑定的手机号不一致");
            }
            case "VerifyUnitException": {
                User v = verifier(p.get("userid"), p.get("token"));
                if (v == null) return stale();
                if (!checkSms(v.Mobile, p.get("Mobile"), p.get("Code"), p.get("MD5"))) return fail("验证码错误");
                v.Device = str(p, "DeviceID");
                v.verifyToken = null;
                return ok("msg", "验证成功，已绑定本设备");
            }
            case "SendSmsCode":
                return md5(str(p, "Mobile") + SMS_SALT).equals(p.get("MD5")) ? sendSms(p.get("Mobile")) : fail("参数错误");
            case "UserReg": {
                String m = str(p, "mobile");
                if (byName(m) != null) return fail("该帐号已注册");
                if (!checkSms(m, m, p.get("code"), p.get("MD5"))) return fail("验证码错误");
                User n = newUser();
                n.UserName = n.Mobile = m;
                n.pwd = str(p, "pwd");
                return ok("msg", "注册成功，请登录");
            }
            case "ForgetPwd": {
                User f = byName(p.get("mobile"));
                if (f == null) return fail("该帐号不存在");
                if (!checkSms(f.Mobile, p.get("mobile"), p.get("code"), p.get("MD5"))) return fail("验证码错误");
                f.pwd = str(p, "pwd");
                return ok("msg", "密码已重置，请登录");
            }
            case "UserUnlocked": {
                User v = verifier(p.get("UserID"), p.get("UserToken"));
                if (v == null) return stale();
                if (!checkSms(v.Mobile, p.get("phone"), p.get("code"), p.get("MD5"))) return fail("验证码错误");
                v.Locked = false;
                v.verifyToken = null;
                return ok("msg", "解锁成功");
            }
            case "QQAppLogin": return fail("该QQ尚未绑定帐号");
            case "GetUserSubject": return u == null ? stale() : userSubjects(u);
            case "getNextExamId": return has(p, "UserID") && u == null ? stale() : nextExamIds(u, p);
            case "getExamCon": return examCon(questions(p.get("examIdList")), u, null, base);
            case "GetSouSuoTitle":
            case "GetPhotoSearcExam":
                return has(p, "UserID") && u == null ? stale() : examCon(questions(p.get("examId")), u, favType(p.get("form")), base);
            case "saveAnswer": {
                if (u == null) return stale();
                Answer a = answer(str(p, "Content"));
                if (a == null) return fail("答案格式不正确");
                a.chapterId = p.get("ChapterID");
                record(u, u.answers, a);
                return ok("msg", "保存成功");
            }
            case "GetUserRecordList": return u == null ? stale() : recordCounts(u, p.get("examIdList"));
            case "favExam": {
                if (u == null) return stale();
                if (!all.containsKey(p.get("examId"))) return fail("试题不存在");
                String type = favType(p.get("stfrom"));
                return favourite(u, p.get("examId"), type, "sjtk".equals(type) ? paperOf(p.get("examId")) : "", p.get("delflag"));
            }
            case "GetUserErrorST": {
                if (u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Wrong w : page(reversed(u.wrong), p.get("page")))
                    l.add(obj("id", w.id, "stid", w.stid, "title", all.get(w.stid).Wenti));
                return listReply("UserSTRecordList", l);
            }
            case "DeleteUserErrorST": {
                if (u == null) return stale();
                for (Iterator<Wrong> it = u.wrong.iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(p.get("ID"))) {
                        it.remove();
                        return ok("msg", "删除成功");
                    }
                }
                return fail("记录不存在");
            }
            case "DelUserZJRecordByTid": {
                if (u == null) return stale();
                for (Iterator<Answer> it = u.answers.values().iterator(); it.hasNext(); ) {
                    if (all.get(it.next().examId).Tid.equals(p.get("TID"))) it.remove();
                }
                return ok("msg", "做题记录已清除");
            }
            case "GetKstkTypeNumByTid": {
                TreeMap<Integer, Integer> n = new TreeMap<>();
                for (Question q : data.questions) {
                    if (q.Tid.equals(p.get("tid"))) {
                        int t = Integer.parseInt(q.Exam_Type);
                        n.put(t, n.containsKey(t) ? n.get(t) + 1 : 1);
                    }
                }
                List<Object> l = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : n.entrySet()) l.add(obj("Tmtype", e.getKey(), "Num", e.getValue()));
                return listReply("TmtypeNum", l);
            }
            case "GetKstkDayByTid": return daySets(str(p, "tid"), str(p, "date"));
            case "GetUserSTFavorite": {
                if (u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Fav f : page(reversed(u.favs), p.get("page")))
                    l.add(obj("stid", f.stid, "type", f.type, "title", all.get(f.stid).Wenti));
                return listReply("FavoriteList", l);
            }
            case "GetUserSJFavorite": {
                if (u == null) return stale();
                LinkedHashSet<String> ids = new LinkedHashSet<>();
                for (Fav f : reversed(u.favs)) if ("sjtk".equals(f.type) && paper(f.sjid) != null) ids.add(f.sjid);
                List<Object> l = new ArrayList<>();
                for (String id : page(new ArrayList<>(ids), p.get("Page"))) l.add(obj("sjid", id, "title", paper(id).Title));
                return listReply("FavoriteList", l);
            }
            case "GetUserBuySJ": {
                if (u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Paper pa : data.papers) {
                    Long end = u.paidUntil.get(pa.Tid);
                    if (end != null && end > System.currentTimeMillis()) l.add(obj("sjid", pa.ID, "title", pa.Title, "minutes", pa.Minutes));
                }
                return listReply("PaperList", l);
            }
            case "GetExamCard": {
                Paper pa = paper(p.get("paperId"));
                if (pa == null) return fail("试卷不存在");
                List<Object> l = new ArrayList<>();
                for (Section s : pa.sections) l.add(obj("rid", s.rid, "ruleNum", s.ids.size(), "title", s.title));
                return obj("S", "10006", "msg", "获取成功", "list", l);
            }
            case "ViewAnswer": {
                if (u == null) return stale();
                Paper pa = paper(p.get("paperId"));
                for (Section s : pa == null ? Collections.<Section>emptyList() : pa.sections) {
                    if (!s.rid.equals(p.get("rulesId"))) continue;
                    List<Object> l = new ArrayList<>();
                    for (String id : s.ids) l.add(item(all.get(id), base, "Content"));
                    return ok("Rules", Arrays.asList(obj("Anlitxt", s.Anlitxt, "examlist", l)));
                }
                return fail("试卷不存在");
            }
            case "AddFavorites":
                if (u == null) return stale();
                if (!all.containsKey(p.get("TypeID")) || paper(p.get("sjid")) == null) return fail("试题不存在");
                return favourite(u, p.get("TypeID"), "sjtk", p.get("sjid"), p.get("delflag"));
            case "sj_saveAnswer": {
                if (u == null) return stale();
                if (paper(p.get("paperId")) == null) return fail("试卷不存在");
                Map<String, Answer> m = u.paperAnswers.get(p.get("paperId"));
                if (m == null) u.paperAnswers.put(p.get("paperId"), m = new LinkedHashMap<>());
                for (String entry : str(p, "postStr").split("\\[\\|\\]")) {
                    Answer a = answer(entry);
                    if (a != null) record(u, m, a);
                }
                return ok("msg", "保存成功");
            }
            case "examError":
                if (u == null) return stale();
                if (!all.containsKey(p.get("examId"))) return fail("试题不存在");
                data.errorReports.add(new HashMap<>(p));
                return ok("msg", "提交成功，感谢您的反馈");
            case "GetVIPPrice": {
                Subject s = subject(p.get("tid"));
                if (s == null) return fail("科目不存在");
                List<Object> l = new ArrayList<>();
                for (Price pr : s.prices)
                    l.add(obj("ID", pr.ID, "GroupID", pr.GroupID, "Edays", pr.Days + "天", "Photonum", "拍照搜题" + pr.Photonum + "次", "Money", money(pr.Money)));
                return listReply("VIPPriceList", l);
            }
            case "SubjectBalanceUpgrade": {
                if (u == null) return stale();
                Price pr = price(p.get("ID"));
                if (pr == null) return fail("价格不存在");
                if (u.Money.compareTo(pr.Money) < 0) return fail("余额不足，请先充值");
                u.Money = u.Money.subtract(pr.Money);
                grant(u, subjectOf(pr).Tid, pr.Days);
                u.GroupID = pr.GroupID;
                newOrder(u, pr, "balance").paid = true;
                return ok("msg", "开通成功");
            }
            case "UserBuySubjectWXPriPay": {
                if (u == null) return stale();
                Price pr = price(p.get("ID"));
                return pr == null ? fail("价格不存在") : wxPay(ok("msg", "订单已创建"), newOrder(u, pr, str(p, "PaymentID")));
            }
            case "UserBuySubject": {
                if (u == null) return stale();
                Price pr = price(p.get("ID"));
                return pr == null ? fail("价格不存在") : ok("msg", "订单已创建", "payUrl", base + "pay/order?id=" + newOrder(u, pr, str(p, "PaymentID")).id);
            }
            case "UserRechargeWXPriPay":
            case "UserRecharge": {
                if (u == null) return stale();
                BigDecimal m = str(p, "Money").matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(p.get("Money")) : BigDecimal.ZERO;
                if (m.signum() <= 0) return fail("充值金额不正确");
                Order o = newOrder(u, null, str(p, "PaymentID"));
                o.money = m;
                if (action.equals("UserRecharge")) return ok("msg", "订单已创建", "payUrl", base + "pay/order?id=" + o.id);
                return wxPay(ok("msg", "订单已创建"), o);
            }
            case "GetUserOrderList": {
                if (u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Order o : reversed(data.orders)) {
                    if (o.userId.equals(u.UserID))
                        l.add(obj("Title", what(o), "Money", money(o.money), "AddTime", date(o.created), "IsPay", o.paid ? "True" : "False"));
                }
                return listReply("OrderList", l);
            }
            case "AppUserQuickSubject":
            case "UserQuickSubject": {
                Price pr = price(p.get("VIPID"));
                if (pr == null) return fail("价格不存在");
                User n = newUser();
                Order o = newOrder(n, pr, str(p, "PaymentID"));
                if (action.equals("UserQuickSubject"))
                    return ok("msg", "订单已创建", "payUrl", base + "pay/order?id=" + o.id, "UserName", n.UserName, "PassWord", n.pwd);
                return wxPay(ok("msg", "订单已创建", "UserID", n.UserID, "pwd", n.pwd), o);
            }
            case "Select_AspPostsUser": {
                User w = user(p.get("UserID"));
                if (w == null) return fail("用户不存在");
                int topics = 0, posts = 0, adopted = 0;
                for (Topic t : data.topics) if (t.UserID.equals(w.UserID)) topics++;
                for (Post po : data.posts) {
                    if (po.UserID.equals(w.UserID)) {
                        posts++;
                        if (po.IsAdopt) adopted++;
                    }
                }
                // Score: 2 for an answer, 10 more when it is adopted.
                return ok("AskPostsUserList", Arrays.asList(obj("UsersatisPostssum", adopted, "UserPostssum", posts,
                        "UserTopicsum", topics, "Score", 2 * posts + 10 * adopted)));
            }
            case "Select_AspTopicsUser": {
                if (u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Topic t : data.topics) {
                    if (!t.UserID.equals(u.UserID)) continue;
                    int n = 0;
                    for (Post po : data.posts) if (po.TopicID.equals(t.TopicID)) n++;
                    l.add(obj("TopicID", t.TopicID, "Title", t.Title, "Content", t.Content, "PostsNum", n));
                }
                return listReply("AspTopicsList", l);
            }
            case "Select_AspPosts": {
                if (!has(p, "TopicID") && u == null) return stale();
                List<Object> l = new ArrayList<>();
                for (Post po : data.posts) {
                    if (has(p, "TopicID") ? !po.TopicID.equals(p.get("TopicID")) : !po.UserID.equals(u.UserID)) continue;
                    List<String> imgs = new ArrayList<>();
                    for (String i : po.Images) imgs.add(base + i);
                    l.add(obj("Postsid", po.Postsid, "TopicID", po.TopicID, "Content", po.Content, "UserName", user(po.UserID).RealName,
                            "ImgJSON", gson.toJson(imgs), "FavorNum", po.FavorNum, "OpposeNum", po.OpposeNum, "IsAdopt", po.IsAdopt ? "1" : "0"));
                }
                return listReply("AspPostsInfoList", l);
            }
            case "Insert_AspPosts_DZ":
            case "Insert_AspPosts_QXDZ":
            case "Insert_AspPosts_BZC":
            case "Insert_AspPosts_QXBZC": {
                Post po = post(p.get("postsid"));
                if (po == null) return fail("回答不存在");
                int d = action.contains("QX") ? -1 : 1;
                if (action.endsWith("DZ")) po.FavorNum = Math.max(0, po.FavorNum + d);
                else po.OpposeNum = Math.max(0, po.OpposeNum + d);
                return ok("msg", "操作成功", "FavorNum", po.FavorNum, "OpposeNum", po.OpposeNum);
            }
            case "Update_AspAdopt": {
                if (u == null) return stale();
                Post po = post(p.get("PostID"));
                Topic t = null;
                for (Topic x : data.topics) if (x.TopicID.equals(p.get("TopicID"))) t = x;
                if (t == null || po == null || !po.TopicID.equals(t.TopicID)) return fail("回答不存在");
                if (!t.UserID.equals(u.UserID)) return fail("只有提问者才能采纳答案");
                for (Post x : data.posts) if (x.TopicID.equals(t.TopicID)) x.IsAdopt = x == po;
                return ok("msg", "采纳成功");
            }
            default: return fail("未知的请求：" + action);
        }
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = byName(p.get("username"));
        if (u == null || !u.pwd.equals(p.get("pwd"))) return fail("密码错误");
        if (u.Locked) {
            u.verifyToken = token();
            return obj("S", "-2", "msg", "帐号已锁定，请验证手机后解锁", "UserID", u.UserID, "UserToken", u.verifyToken, "Mobile", u.Mobile);
        }
        String device = str(p, "AndroidDeviceID");
        if (u.Device.isEmpty()) {
            u.Device = device;
        } else if (!u.Device.equals(device)) {
            u.verifyToken = token();
            return obj("S", "-1", "msg", "帐号已绑定其他设备，请验证手机", "userid", u.UserID, "token", u.verifyToken, "Mobile", u.Mobile);
        }
        u.token = token();
        return userReply(u, "登录成功");
    }

    private Map<String, Object> updatePwd(Map<String, String> p) {
        User u = user(p.get("mobile"));
        if (u == null || !md5(u.UserID + p.get("pwd") + p.get("newpwd") + PWD_SALT).equals(p.get("MD5"))) return fail("参数错误");
        if (!u.pwd.equals(p.get("pwd"))) return fail("旧密码错误");
        u.pwd = p.get("newpwd");
        return userReply(u, "修改成功");
    }

    private Map<String, Object> userReply(User u, String msg) {
        long end = 0;
        for (Long e : u.paidUntil.values()) end = Math.max(end, e);
        long left = end - System.currentTimeMillis();
        return ok("msg", msg, "UserList", Arrays.asList(obj("UserID", u.UserID, "UserToken", u.token, "UserName", u.UserName,
                "RealName", u.RealName, "UserFace", u.UserFace, "Money", money(u.Money), "EDays", left > 0 ? (left + DAY - 1) / DAY : 0,
                "EndDate", date(end), "GroupID", u.GroupID, "WXAppOpenID", "")));
    }

    private Map<String, Object> userSubjects(User u) {
        List<Object> l = new ArrayList<>();
        for (Subject s : data.subjects) {
            Long end = u.paidUntil.get(s.Tid);
            List<Object> prices = new ArrayList<>();
            for (Price pr : s.prices)
                prices.add(obj("GroupID", pr.GroupID, "OrigPrice", money(pr.OrigPrice), "CurrentPrice", money(pr.Money), "EDays", pr.Days));
            l.add(obj("Tid", s.Tid, "TName", s.TName, "EndDate", date(end == null ? 0 : end),
                    "IsPayment", end != null && end > System.currentTimeMillis() ? "True" : "False", "ID", s.Tid, "PriceList", prices));
        }
        return listReply("UserSubjectList", l);
    }

    /** doType, the tag of ZhangJieActivity's category button: "1" not done, "2" wrong last time, else all. */
    private Map<String, Object> nextExamIds(User u, Map<String, String> p) {
        List<String> types = Arrays.asList(str(p, "examType").split(","));
        String doType = str(p, "doType"), digits = str(p, "examNum").replaceAll("\\D", "");
        int num = digits.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(digits);
        List<String> ids = new ArrayList<>();
        for (Question q : data.questions) {
            if (ids.size() == num || !q.Tid.equals(p.get("typeId")) || !types.contains(q.Exam_Type)) continue;
            Answer a = u == null ? null : u.answers.get(q.ExamID);
            if ("1".equals(doType) && a != null || "2".equals(doType) && (a == null || a.correct)) continue;
            ids.add(q.ExamID);
        }
        if (ids.isEmpty()) return fail("没有符合条件的题目");
        return ok("msg", "获取成功", "examIdList", join(ids), "linktid", u == null ? "" : String.valueOf(seq++));
    }

    /** ExamCon: examCount and examlist; IsFavorite for user u (favourites of favType, or any). */
    private Map<String, Object> examCon(List<Question> qs, User u, String favType, String base) {
        if (qs.isEmpty()) return fail("试题不存在");
        List<Object> l = new ArrayList<>();
        for (Question q : qs) {
            Map<String, Object> m = item(q, base, "Wenti");
            m.put("IsFavorite", u != null && fav(u, q.ExamID, favType) != null ? "1" : "0");
            l.add(m);
        }
        return ok("msg", "获取成功", "examCount", qs.size(), "examlist", l);
    }

    /** One question (ExamList; ExamList2 with textKey "Content"); sub-questions in the same shape. */
    private Map<String, Object> item(Question q, String base, String textKey) {
        List<Object> options = new ArrayList<>(), subs = new ArrayList<>();
        for (String o : q.Options) options.add(obj("Option", o));
        for (Question s : q.AnliList) subs.add(item(s, base, textKey));
        return obj("ExamID", q.ExamID, "Exam_Type", q.Exam_Type, textKey, q.Wenti, "OptionList", options, "Answer", q.Answer,
                "Analysis", q.Analysis, "ClassID", q.Tid, "Anlitxt", q.Anlitxt, "AnliList", subs,
                "IsMedia", q.MediaUrl.isEmpty() ? "0" : "1", "MediaUrl", q.MediaUrl.isEmpty() ? "" : base + q.MediaUrl, "MediaTxt", q.MediaTxt);
    }

    /** Over those questions: examCount answered (the report's 已答), right, wrong, accuracy, not answered. */
    private Map<String, Object> recordCounts(User u, String examIdList) {
        int n = 0, right = 0, wrong = 0;
        for (Question q : questions(examIdList)) {
            n++;
            Answer a = u.answers.get(q.ExamID);
            if (a != null && a.correct) right++;
            else if (a != null) wrong++;
        }
        return ok("examCount", right + wrong, "errorNum", wrong, "correctlyNum", right,
                "accuracy", right + wrong == 0 ? 0 : right * 100 / (right + wrong), "notNum", n - right - wrong);
    }

    /** A day's practice sets, drawn from the date: none when its epoch day is a multiple of 5. */
    private Map<String, Object> daySets(String tid, String date) {
        long day;
        try {
            day = LocalDate.parse(date).toEpochDay();
        } catch (RuntimeException e) {
            return fail("日期格式不正确");
        }
        List<String> ids = new ArrayList<>();
        for (Question q : data.questions) if (q.Tid.equals(tid)) ids.add(q.ExamID);
        List<Object> l = new ArrayList<>();
        for (int k = 0; day % 5 != 0 && !ids.isEmpty() && k < 1 + day % 2; k++) {
            Collections.shuffle(ids, new Random(day * 10 + k));
            l.add(obj("Tname", date + " 每日一练（第" + (k + 1) + "套）", "Ids", join(ids.subList(0, Math.min(5, ids.size())))));
        }
        return listReply("KSTKDayList", l);
    }

    private Map<String, Object> favourite(User u, String stid, String type, String sjid, String delflag) {
        Fav f = fav(u, stid, type);
        if ("1".equals(delflag)) {
            u.favs.remove(f);
            return ok("msg", "已取消收藏");
        }
        if (f == null) {
            f = new Fav();
            f.stid = stid;
            f.type = type;
            f.sjid = sjid;
            u.favs.add(f);
        }
        return ok("msg", "收藏成功");
    }

    /** Keeps a as the latest answer in m; a wrong one joins the wrong-question record. */
    private void record(User u, Map<String, Answer> m, Answer a) {
        m.put(a.examId, a);
        if (a.correct) return;
        for (Wrong w : u.wrong) if (w.stid.equals(a.examId)) return;
        Wrong w = new Wrong();
        w.id = String.valueOf(seq++);
        w.stid = a.examId;
        u.wrong.add(w);
    }

    /** "examId[-]1 or 0[-]answer[-]type", or null when malformed or of an unknown question. */
    private Answer answer(String content) {
        String[] c = content.split("\\[-\\]", -1);
        if (c.length < 4 || !all.containsKey(c[0])) return null;
        Answer a = new Answer();
        a.examId = c[0];
        a.correct = "1".equals(c[1]);
        a.answer = c[2];
        return a;
    }

    private Map<String, Object> sendSms(String mobile) {
        // A real SMS endpoint delivers the code to the phone by text message; here no message goes
        // out, and the code is only kept in sms and printed to standard output, where lastSmsCode
        // also hands it to test code.
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return ok("msg", "验证码已发送", "MD5Code", md5(code));
    }

    /** The code must be the last one sent to the account's mobile, and md5 its MD5; it is used up. */
    private boolean checkSms(String mobile, String sentTo, String code, String md5) {
        if (!mobile.equals(sentTo) || code == null || !code.equals(sms.get(mobile)) || !md5(code).equals(md5)) return false;
        sms.remove(mobile);
        return true;
    }

    /** An order for that price; with no price (a recharge) the caller sets its money. */
    private Order newOrder(User u, Price pr, String paymentId) {
        Order o = new Order();
        o.id = String.valueOf(data.orders.size() + 1);
        o.userId = u.UserID;
        if (pr != null) {
            o.tid = subjectOf(pr).Tid;
            o.priceId = pr.ID;
            o.money = pr.Money;
        }
        o.paymentId = paymentId;
        o.created = System.currentTimeMillis();
        data.orders.add(o);
        return o;
    }

    /** Adds the fields of a WeChat app payment for order o, signed as WeChat Pay signs them. */
    private Map<String, Object> wxPay(Map<String, Object> m, Order o) {
        // WeChat Pay issues prepay_id from its unified-order API; here it is built locally from
        // the order's creation time and id. The signature below follows WeChat's app-payment
        // scheme, but no WeChat order stands behind the prepay id.
        String nonce = token().substring(0, 16), prepay = "wx" + o.created + o.id, ts = String.valueOf(o.created / 1000);
        String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + WX_KEY).toUpperCase();
        m.putAll(obj("appid", WX_APPID, "mch_id", WX_MCH, "prepay_id", prepay, "nonce_str", nonce, "timestamp", ts, "sign", sign));
        return m;
    }

    /** A new account (UserReg then names it by its mobile): UserName = UserID, a random 6-digit password. */
    private User newUser() {
        User n = new User();
        n.UserID = n.UserName = String.valueOf(data.users.size() + 1);
        n.pwd = String.format("%06d", rnd.nextInt(1000000));
        n.RealName = "用户" + n.UserID;
        data.users.add(n);
        return n;
    }

    private String orderPage(Order o) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单 " + o.id + "</title></head><body>"
                + "<h3>订单 " + o.id + "</h3><p>" + what(o) + "</p><p>金额：" + money(o.money) + " 元</p>"
                + "<p>支付方式：" + ("47".equals(o.paymentId) ? "微信支付" : "支付宝") + "</p>"
                + "<p id=\"status\">状态：" + (o.paid ? "已支付" : "未支付") + "</p></body></html>";
    }

    /** What the order buys: a subject, or money for the balance (a recharge). */
    private String what(Order o) {
        return o.tid == null ? "余额充值" : "科目：" + subject(o.tid).TName;
    }

    // ---------------------------------------------------------------- look-ups and helpers

    private User auth(Map<String, String> p) {
        User u = user(p.get("UserID"));
        return u != null && u.token != null && u.token.equals(p.get("UserToken")) ? u : null;
    }

    /** The user of a -1/-2 login reply (or a logged-in one) for the SMS checks. */
    private User verifier(String id, String token) {
        User u = user(id);
        return u != null && token != null && (token.equals(u.verifyToken) || token.equals(u.token)) ? u : null;
    }

    private User byName(String name) {
        for (User u : data.users) if (u.UserName.equals(name)) return u;
        return null;
    }

    private Subject subject(String tid) {
        for (Subject s : data.subjects) if (s.Tid.equals(tid)) return s;
        return null;
    }

    private Price price(String id) {
        for (Subject s : data.subjects) for (Price pr : s.prices) if (pr.ID.equals(id)) return pr;
        return null;
    }

    private Subject subjectOf(Price pr) {
        for (Subject s : data.subjects) if (s.prices.contains(pr)) return s;
        return null;
    }

    private Paper paper(String id) {
        for (Paper pa : data.papers) if (pa.ID.equals(id)) return pa;
        return null;
    }

    private String paperOf(String stid) {
        for (Paper pa : data.papers) for (Section s : pa.sections) if (s.ids.contains(stid)) return pa.ID;
        return "";
    }

    private Post post(String id) {
        for (Post po : data.posts) if (po.Postsid.equals(id)) return po;
        return null;
    }

    private Order order(String id) {
        for (Order o : data.orders) if (o.id.equals(id)) return o;
        return null;
    }

    private Fav fav(User u, String stid, String type) {
        for (Fav f : u.favs) if (f.stid.equals(stid) && (type == null || type.equals(f.type))) return f;
        return null;
    }

    /** The app's favourite kinds: "0" paper question, "2" exam question, else practice question. */
    private static String favType(String form) {
        return "0".equals(form) ? "sjtk" : "2".equals(form) ? "kaoti" : "kstk";
    }

    /** The known questions among comma-separated ids, in their order. */
    private List<Question> questions(String ids) {
        List<Question> l = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) if (all.containsKey(id.trim())) l.add(all.get(id.trim()));
        return l;
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    /** Page n (1-based, 10 a page). */
    private static <T> List<T> page(List<T> l, String n) {
        int from = (Math.max(1, n == null || !n.matches("\\d+") ? 1 : Integer.parseInt(n)) - 1) * 10;
        return l.subList(Math.min(from, l.size()), Math.min(from + 10, l.size()));
    }

    private static Map<String, Object> listReply(String key, List<Object> l) {
        return l.isEmpty() ? obj("S", "0", "msg", "暂无数据", key, l) : ok("msg", "获取成功", key, l);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("S", "1");
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return obj("S", "0", "msg", msg);
    }

    private static Map<String, Object> stale() {
        return obj("S", "-3", "msg", "登录已失效，请重新登录");
    }

    private static boolean has(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    private static String str(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static String join(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String s : l) b.append(b.length() == 0 ? "" : ",").append(s);
        return b.toString();
    }

    private static String money(BigDecimal m) {
        return m.stripTrailingZeros().toPlainString();
    }

    private static String date(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private String token() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    private static byte[] tone() {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * rate);
        for (int i = 0; i < rate; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** A plain 120x80 picture. */
    private static byte[] picture() throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F8FD2));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
