/*
 * Stand-in for the app's backend server, written from the app's calls: the data it serves and keeps. The
 * catalogue (categories, courses, chapters with their audio and video paths, banners, popups, ...) is read once
 * from talkshow-data.json on the classpath (stubs/server/); members, their tokens and SMS codes, play logs,
 * claims and closed popups are kept in memory while the server runs.
 */
package com.gardario.haofangfa.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** A chapter, under the names the app's beans read. */
    static class Chapter {
        int id, courseId, categoryId, chaptertype, playTotal;
        String chaptername, chapterduration, videopath, createDay, speakerName, speakerImage, imgpath;
        boolean recommend;
    }

    static class Course {
        int id, sort, saleNum;
        String name, speakerName, imgpath;
    }

    static class Member {
        final int userid;
        String telephone;
        String username;
        final String createtime = LocalDateTime.now().format(TIME);
        /** The end of the membership; null for one who never had it. */
        LocalDateTime vipEnd;
        int score;
        boolean freeVipClaimed, expiredNoticeSent;
        /** The membership end whose "expires soon" notice the member closed. */
        String noticeClosedFor = "";
        final Set<Integer> seenPopups = new HashSet<>();
        /** chapter id -> when it was last played (ms), the least recent first. */
        final LinkedHashMap<Integer, Long> playLogs = new LinkedHashMap<>();
        /** Douyin order code -> the end of the course it gave. */
        final Map<String, LocalDate> douyinExchanges = new LinkedHashMap<>();
        /** The courses and packages the member owns (bought, redeemed or given), by course id. */
        final Set<Integer> ownedCourses = new LinkedHashSet<>();
        /** The coin balance, and the payment password (null until the member sets one). */
        int coins;
        String payPassword;
        /** Favourites by type (1 course, 2 chapter, 3 package): the ids, the earliest added first. */
        final Map<Integer, LinkedHashSet<Integer>> favourites = new HashMap<>();
        /** Chapters of the member library unlocked one by one (with keys or bought singly), by chapter id. */
        final Set<Integer> unlockedChapters = new LinkedHashSet<>();

        boolean isFavourite(int type, int id) {
            return favourites.containsKey(type) && favourites.get(type).contains(id);
        }
        /** The profile the member edits: avatar path, sex (0 unknown, 1 boy, 2 girl), birthday and region. */
        String headimage = "", birthday = "", region = "";
        int sex;
        /** The day of the last daily sign-in and the days signed in a row up to it. */
        LocalDate signedOn;
        int signDays;
        /** Points tasks claimed: task id -> the day claimed. */
        final Map<Integer, LocalDate> claimedTasks = new HashMap<>();
        /** Whether the member closed the points reminder popup. */
        boolean scoreRemindClosed;
        /** The avatar decoration the member wears; empty when none. */
        String headdressImage = "";
        /** Seconds studied, by day (yyyy-MM-dd), then by chapter id (course/saveStudyTime20). */
        final Map<String, Map<Integer, Integer>> studySeconds = new TreeMap<>();
        /** Quiz questions answered right, by day. */
        final Map<LocalDate, Integer> rightAnswers = new TreeMap<>();

        Member(int userid, String telephone) {
            this.userid = userid;
            this.telephone = telephone;
            this.username = "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
        }

        boolean isVip() {
            return vipEnd != null && vipEnd.isAfter(LocalDateTime.now());
        }

        String vipEndTime() {
            return vipEnd == null ? "" : vipEnd.format(TIME);
        }

        void addVipDays(int days) {
            vipEnd = (isVip() ? vipEnd : LocalDateTime.now()).plusDays(days);
        }
    }

    final JsonObject seed;
    final List<Chapter> chapters;
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    /** The order numbers WeChat Pay has been paid for. Billing here answers unpaid: only a test adds to this. */
    final Set<String> wechatPaid = new HashSet<>();
    /** The order numbers WeChat Pay was asked to collect (a prepay made for each), the latest last. */
    final List<String> wechatPrepays = new ArrayList<>();
    /** Files members uploaded, by the path they are served at. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Member> membersByPhone = new HashMap<>();
    private final Map<String, Member> membersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/talkshow-data.json")) {
            if (in == null) {
                throw new IllegalStateException("talkshow-data.json is not on the classpath");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Gson gson = new Gson();
        chapters = gson.fromJson(seed.get("chapters"), new TypeToken<List<Chapter>>() { }.getType());
        List<Course> list = gson.fromJson(seed.get("courses"), new TypeToken<List<Course>>() { }.getType());
        for (Course course : list) {
            courses.put(course.id, course);
        }
    }

    /** The seed's objects under name whose field key has the given value (all of them when key is null). */
    List<JsonObject> seedList(String name, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(name)) {
            JsonObject object = element.getAsJsonObject();
            if (key == null || object.get(key).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    Chapter chapter(int id) {
        for (Chapter chapter : chapters) {
            if (chapter.id == id) {
                return chapter;
            }
        }
        return null;
    }

    /** A new six-digit code for mobile, which the SMS would carry; it replaces the one sent before. */
    String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Logs the member of mobile in (making the member at the first login, with what the seed's members entry of
     * mobile gives: courses owned, coins, points, payment password, membership days) and gives a new token; null when code
     * is not the one sent to mobile. A code serves one login.
     */
    String login(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return null;
        }
        smsCodes.remove(mobile);
        Member member = membersByPhone.get(mobile);
        if (member == null) {
            member = new Member(nextUserId++, mobile);
            membersByPhone.put(mobile, member);
            for (JsonObject seeded : seedList("members", "telephone", mobile)) {
                Member made = member;
                seeded.getAsJsonArray("ownedCourses").forEach(id -> made.ownedCourses.add(id.getAsInt()));
                member.coins = seeded.get("coins").getAsInt();
                member.score = seeded.get("score").getAsInt();
                member.payPassword = seeded.has("payPassword") ? seeded.get("payPassword").getAsString() : null;
                if (seeded.get("vipDays").getAsInt() > 0) {
                    member.addVipDays(seeded.get("vipDays").getAsInt());
                }
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        membersByToken.put(token, member);
        return token;
    }

    Member member(String token) {
        return membersByToken.get(token);
    }

    /** Every member the server knows, in no set order. */
    java.util.Collection<Member> members() {
        return membersByPhone.values();
    }

    void logout(String token) {
        membersByToken.remove(token);
    }

    /** The member of mobile, or null when no one has logged in with it. */
    Member memberByPhone(String mobile) {
        return membersByPhone.get(mobile);
    }

    /** Whether code is the one sent to mobile; a right code is used up. */
    boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** A new session of member (signed in another way than by SMS code); its token. */
    String newToken(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        membersByToken.put(token, member);
        return token;
    }

    /** Ends every session of member. */
    void logoutAll(Member member) {
        membersByToken.values().removeIf(m -> m == member);
    }

    /** Moves member to the phone number mobile, which no other member has. */
    void changePhone(Member member, String mobile) {
        membersByPhone.remove(member.telephone);
        member.telephone = mobile;
        membersByPhone.put(mobile, member);
    }

}
