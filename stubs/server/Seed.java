/*
 * The data of the stand-in back end (TikuServer): the records of seed.json, as Gson reads them,
 * plus the state requests add while the server runs. Everything is public so that test code can
 * read it and set what no HTTP endpoint grants (a user's Money, a paid subject).
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Seed {
    public List<User> users;
    public List<Subject> subjects;
    /** Top-level questions; a case question holds its sub-questions in AnliList. */
    public List<Question> questions;
    public List<Paper> papers;
    public List<Topic> topics;
    public List<Post> posts;

    public final List<Order> orders = new ArrayList<>();
    /** examError reports: the request's parameters. */
    public final List<Map<String, String>> errorReports = new ArrayList<>();

    public static class User {
        public String UserID, UserName, pwd, Mobile = "", RealName = "", UserFace = "", GroupID = "1";
        /** The device the account is bound to; "" until the first login binds one. */
        public String Device = "";
        public boolean Locked;
        public BigDecimal Money = BigDecimal.ZERO;
        /** Issued at login; the -1/-2 replies issue verifyToken, good only for the SMS checks. */
        public String token, verifyToken;
        /** Subject Tid -> end of the paid period (epoch millis). */
        public Map<String, Long> paidUntil = new HashMap<>();
        /** Question id -> the user's latest answer to it (practice). */
        public Map<String, Answer> answers = new LinkedHashMap<>();
        /** Paper id -> question id -> the latest answer in that paper. */
        public Map<String, Map<String, Answer>> paperAnswers = new HashMap<>();
        public List<Wrong> wrong = new ArrayList<>();
        public List<Fav> favs = new ArrayList<>();
    }

    public static class Subject {
        public String Tid, TName;
        public List<Price> prices;
    }

    public static class Price {
        public String ID, GroupID;
        public int Days, Photonum;
        public BigDecimal OrigPrice, Money;
    }

    public static class Question {
        public String ExamID, Tid, Exam_Type, Wenti, Answer, Analysis = "";
        public List<String> Options = new ArrayList<>();
        /** Audio path under this server ("" = none), its transcript. */
        public String MediaUrl = "", MediaTxt = "";
        /** Case questions only: the case text and the sub-questions. */
        public String Anlitxt = "";
        public List<Question> AnliList = new ArrayList<>();
    }

    public static class Paper {
        public String ID, Tid, Title;
        /** The time limit of a timed sitting. */
        public int Minutes;
        public List<Section> sections;
    }

    public static class Section {
        public String rid, title, Anlitxt = "";
        public List<String> ids;
    }

    public static class Topic {
        public String TopicID, UserID, Title, Content;
    }

    public static class Post {
        public String Postsid, TopicID, UserID, Content;
        public List<String> Images = new ArrayList<>();
        public int FavorNum, OpposeNum;
        public boolean IsAdopt;
    }

    public static class Answer {
        public String examId, answer, chapterId;
        public boolean correct;
    }

    /** A wrong-question record. */
    public static class Wrong {
        public String id, stid;
    }

    /** A favourite question: type "kstk" (practice), "sjtk" (paper, with sjid) or "kaoti". */
    public static class Fav {
        public String stid, type, sjid = "";
    }

    /**
     * A balance order (paid when made), or a WeChat (PaymentID 47) or Alipay (28) order, which
     * never gets paid here. A recharge of the balance has no tid or priceId: it buys its money.
     */
    public static class Order {
        public String id, userId, tid, priceId, paymentId;
        public BigDecimal money;
        public boolean paid;
        public long created;
    }
}
