/*
 * Stand-in for the app's backend server, written from the app's calls: chapter comments (study notes) with their
 * images, likes, replies and pins, the staff's comment list and image removal, and the study-history header.
 * Comments are seeded from talkshow-data.json ("comments"); the staff are the phones of "commentStaff". Field
 * names are those of the app's beans (CommentBean, CommentImageUploadBean, CommentTipsBean, ComentReplayBean,
 * CommentOrLingduListBean, PlayLogHeadBean, SimpleBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommentHandlers {

    private static final int PAGE_SIZE = 10;

    /** One comment on a chapter. */
    private static final class Comment {
        int id, chapterId, userid;
        String telephone, nickname, content, time, reply, replyUserName;
        boolean top;
        final List<String> images = new ArrayList<>();
        /** The userids of the members who like it, and the likes it had before the server started. */
        final Set<Integer> likers = new HashSet<>();
        int seededLikes;

        int greatNum() {
            return seededLikes + likers.size();
        }
    }

    private final Store store;
    private final List<Comment> comments = new ArrayList<>();
    private final Set<String> staff = new HashSet<>();
    /** Uploaded comment images: path -> bytes. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    private CommentHandlers(Store store) {
        this.store = store;
        for (JsonObject seeded : store.seedList("comments", null, null)) {
            Comment comment = new Comment();
            comment.id = seeded.get("id").getAsInt();
            comment.chapterId = seeded.get("chapterId").getAsInt();
            comment.userid = seeded.get("userid").getAsInt();
            comment.telephone = seeded.get("telephone").getAsString();
            comment.nickname = seeded.get("nickname").getAsString();
            comment.content = seeded.get("content").getAsString();
            comment.time = seeded.get("time").getAsString();
            comment.seededLikes = seeded.get("greatNum").getAsInt();
            seeded.getAsJsonArray("images").forEach(image -> comment.images.add(image.getAsString()));
            comments.add(comment);
            nextId = Math.max(nextId, comment.id + 1);
        }
        store.seed.getAsJsonArray("commentStaff").forEach(phone -> staff.add(phone.getAsString()));
    }

    static void register(StandInServer server, Store store) {
        CommentHandlers handlers = new CommentHandlers(store);
        server.signed("course/pageCommentOrder", handlers::commentPage);
        server.signed("courseOperation/add", handlers::add);
        server.on("courseOperation/addCommentImage", handlers::addImage);
        server.on("courseOperation/add/tips", handlers::tips);
        server.on("courseOperation/commentGreat", handlers::like);
        server.signed("chapter/comment/toComment", handlers::reply);
        server.signed("chapter/comment/topping", handlers::pin);
        server.signed("courseOperation/del", handlers::delete);
        server.on("chapter/comment/admin/commentOrLingdu/list", handlers::adminList);
        server.on("chapter/comment/delete/img", handlers::deleteImage);
        server.on("talkshow/study/history/home", handlers::historyHead);
    }

    /**
     * The comments of chapterId, pinned ones first, then the most liked (type 1) or the newest (type 2), by page;
     * greatId is positive for those the member likes.
     */
    private Map<String, Object> commentPage(Request request) {
        Member member = request.memberOrNull();
        List<Comment> found = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.chapterId == request.intOf("chapterId", -1)) {
                found.add(comment);
            }
        }
        Comparator<Comment> newest = Comparator.comparing((Comment comment) -> comment.time)
                .thenComparingInt(comment -> comment.id).reversed();
        Comparator<Comment> order = request.intOf("type", 1) == 2 ? newest
                : Comparator.comparingInt(Comment::greatNum).reversed().thenComparing(newest);
        found.sort(Comparator.comparing((Comment comment) -> !comment.top).thenComparing(order));
        List<Object> list = new ArrayList<>();
        for (Comment comment : StandInServer.page(found, request.intOf("page", 1), PAGE_SIZE)) {
            boolean liked = member != null && comment.likers.contains(member.userid);
            list.add(object("id", comment.id, "userid", comment.userid, "nickname", comment.nickname,
                    "headimage", "", "headdressImage", "", "commentcontent", comment.content,
                    "commenttime", comment.time, "commentImages", String.join(";", comment.images),
                    "istop", comment.top ? 1 : 0, "greatId", liked ? comment.id : 0, "greatNum", comment.greatNum(),
                    "reply", comment.reply, "replyUserName", comment.replyUserName, "replyImage", ""));
        }
        return ok("page", object("totalCount", found.size(), "list", list));
    }

    /** A new comment of the member on chapterid: its text and (;-separated) images, one of them at least. */
    private Map<String, Object> add(Request request) {
        Member member = request.member();
        Chapter chapter = store.chapter(request.intOf("chapterid", -1));
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        String content = request.get("commentcontent");
        List<String> images = new ArrayList<>();
        for (String image : request.get("commentImages").split(";")) {
            if (!image.trim().isEmpty()) {
                images.add(image.trim());
            }
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw new Failure(4, "请输入笔记内容");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.chapterId = chapter.id;
        comment.userid = member.userid;
        comment.telephone = member.telephone;
        comment.nickname = member.username;
        comment.content = content;
        comment.time = LocalDateTime.now().format(Store.TIME);
        comment.images.addAll(images);
        comments.add(comment);
        return ok();
    }

    /** Keeps the image of the multipart part "file" and gives the path it is known by. */
    private Map<String, Object> addImage(Request request) {
        Member member = request.member();
        byte[] image = filePart(request, "file");
        if (image == null || image.length == 0) {
            throw new Failure(4, "请选择图片");
        }
        String path = "upload/comment/" + member.userid + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, image);
        return ok("commentImage", path);
    }

    /** The note shown above the comment box; commentManage 1 for the staff. */
    private Map<String, Object> tips(Request request) {
        Member member = request.memberOrNull();
        return ok("data", object("tips", store.seed.get("commentTips").getAsString(),
                "commentManage", member != null && staff.contains(member.telephone) ? 1 : 0));
    }

    /** The member likes commentId, or takes the like back. */
    private Map<String, Object> like(Request request) {
        Member member = request.member();
        Comment comment = comment(request.intOf("commentId", -1));
        if (!comment.likers.remove(member.userid)) {
            comment.likers.add(member.userid);
        }
        return ok();
    }

    /** The staff answer comment id; the answer comes back as the comment's reply. */
    private Map<String, Object> reply(Request request) {
        Member member = staffMember(request);
        Comment comment = comment(request.intOf("id", -1));
        if (request.get("commentContent").isEmpty()) {
            throw new Failure(4, "请输入回复内容");
        }
        comment.reply = request.get("commentContent");
        comment.replyUserName = member.username;
        return ok("comment", object("reply", comment.reply, "replyUserName", comment.replyUserName));
    }

    /** The staff pin comment id to the top of its chapter's list, or unpin it. */
    private Map<String, Object> pin(Request request) {
        staffMember(request);
        Comment comment = comment(request.intOf("id", -1));
        comment.top = !comment.top;
        return ok();
    }

    /** Deletes commentid: its author or the staff may. */
    private Map<String, Object> delete(Request request) {
        Member member = request.member();
        Comment comment = comment(request.intOf("commentid", -1));
        if (comment.userid != member.userid && !staff.contains(member.telephone)) {
            throw new Failure(4, "只能删除自己的笔记");
        }
        comments.remove(comment);
        return ok();
    }

    /** For the staff: every comment with images (commentType 1), the newest first, by page. */
    private Map<String, Object> adminList(Request request) {
        staffMember(request);
        List<Comment> found = new ArrayList<>();
        if (request.get("commentType").equals("1")) {
            found.addAll(comments);
        }
        found.sort(Comparator.comparing((Comment comment) -> comment.time).thenComparingInt(comment -> comment.id)
                .reversed());
        List<Object> list = new ArrayList<>();
        for (Comment comment : StandInServer.page(found, request.intOf("page", 1), PAGE_SIZE)) {
            list.add(object("id", comment.id, "nickname", comment.nickname, "headImage", "",
                    "commentPhone", comment.telephone, "commentTime", comment.time,
                    "commentContent", comment.content, "commentImageList", new ArrayList<>(comment.images)));
        }
        return ok("data", object("pageSize", PAGE_SIZE, "list", list));
    }

    /** For the staff: removes the image img from comment id. */
    private Map<String, Object> deleteImage(Request request) {
        staffMember(request);
        Comment comment = comment(request.intOf("id", -1));
        if (!comment.images.remove(request.get("img"))) {
            throw new Failure(4, "图片不存在");
        }
        return ok();
    }

    /** The study-history header: the minutes of the chapters the member played today. */
    private Map<String, Object> historyHead(Request request) {
        Member member = request.member();
        int minutes = 0;
        for (Map.Entry<Integer, Long> log : member.playLogs.entrySet()) {
            LocalDate day = Instant.ofEpochMilli(log.getValue()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(LocalDate.now())) {
                minutes += Integer.parseInt(store.chapter(log.getKey()).chapterduration.split(":")[0]);
            }
        }
        return ok("data", object("todayTime", minutes));
    }

    private Member staffMember(Request request) {
        Member member = request.member();
        if (!staff.contains(member.telephone)) {
            throw new Failure(4, "没有管理评论的权限");
        }
        return member;
    }

    private Comment comment(int id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        throw new Failure(4, "笔记不存在");
    }

    /** The bytes of the multipart part name of the request's body, or null. */
    private static byte[] filePart(Request request, String name) {
        if (request.body == null || !request.contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9)
                .replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the offsets found in the text are those of the bytes.
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf(boundary, at)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headersEnd);
            if (next < 0) {
                return null;
            }
            if (text.substring(at, headersEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(request.body, headersEnd + 4, next);
            }
            at = next + 2;
        }
        return null;
    }
}
