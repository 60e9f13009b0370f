/*
 * Part of the backend stand-in (see Server.java): announcements, recalls, friends, birthdays,
 * groups, chat (group, friend and consult conversations), block and report, the lottery and
 * suggestions. Operator data comes from data.json: "notifications", "recalls", "friendships"
 * (pairs of user ids), "groups" (members are the students of its crossSection and sex, 0 = any),
 * "birthdays" (other students; their birthDate is set to today's Persian month/day in their
 * "birthYear" when the server starts), "chats" (conversation key -> messages) and "lottery".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

import server.Server.ApiError;

class SocialApi {
    private final Server server;
    private final JsonObject chats;
    private final Set<String> blocks = new HashSet<>();
    private final JsonArray reports = new JsonArray();
    private final JsonArray suggestions = new JsonArray();

    SocialApi(Server server) {
        this.server = server;
        chats = server.data.getAsJsonObject("chats");
        String today = today();
        for (JsonElement person : server.data.getAsJsonArray("birthdays")) {
            JsonObject user = person.getAsJsonObject();
            user.addProperty("birthDate", Server.num(user, "birthYear") + today.substring(4));
        }
        server.routes.put("ClientContent/GetNotifications", r -> notifications(r.me()));
        server.routes.put("Client/GetUserRecalls", r -> recalls(r.me()));
        server.routes.put("Client/NewRecall", r -> newRecall(r.me(), r.object()));
        server.routes.put("ClientContent/GetUserFriend", r -> friends(r.me()));
        server.routes.put("ClientContent/GetBirthDays", r -> birthdays(r.me()));
        server.routes.put("ClientContent/GetGroup", r -> groups(r.me()));
        server.routes.put("ClientContent/GetMessage", r -> messages(r.me(), key(r.me(), r.object(), false)));
        server.routes.put("ClientContent/SendMessage", r -> send(r.me(), r.object()));
        server.routes.put("ClientContent/BlockUser", r -> block(r.me(), r.object()));
        server.routes.put("ClientContent/ReportUser", r -> report(r.me(), r.object()));
        server.routes.put("ClientContent/GetLottery", r -> forGrade(r.me(), "lottery"));
        server.routes.put("ClientContent/SendSuggestion", r -> suggestion(r.me(), r.object()));
    }

    /** Announcements for advisers, or for the student's grade and sex (0 = all). */
    private JsonElement notifications(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray("notifications")) {
            JsonObject n = item.getAsJsonObject();
            boolean forAdviser = Server.bool(n, "adviser");
            if (Server.bool(me, "adviser") ? forAdviser : !forAdviser && matches(n, me)) out.add(n);
        }
        return out;
    }

    private boolean matches(JsonObject target, JsonObject user) {
        int grade = Server.num(target, "crossSection");
        int sex = Server.num(target, "sex");
        return !Server.bool(user, "adviser") && (grade == 0 || grade == Server.num(user, "crossSection"))
                && (sex == 0 || sex == Server.num(user, "sex"));
    }

    private JsonElement forGrade(JsonObject me, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray(list)) {
            int grade = Server.num(item.getAsJsonObject(), "crossSection");
            if (grade == 0 || grade == Server.num(me, "crossSection")) out.add(item);
        }
        return out;
    }

    /** The user's own recalls, newest first; a recall whose date has passed is expired. */
    private JsonElement recalls(JsonObject me) {
        JsonArray out = new JsonArray();
        JsonArray all = server.data.getAsJsonArray("recalls");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject recall = all.get(i).getAsJsonObject();
            if (!Server.str(me, "id").equals(Server.str(recall, "userId"))) continue;
            JsonObject view = recall.deepCopy();
            view.addProperty("isExpire", Server.str(recall, "expireDate").compareTo(today()) < 0);
            out.add(view);
        }
        return out;
    }

    private JsonElement newRecall(JsonObject me, JsonObject form) {
        String date = Server.str(form, "expireDate");
        if (isBlank(Server.str(form, "title")) || isBlank(Server.str(form, "description"))) {
            throw new ApiError("عنوان و توضیحات فراخوان را وارد کنید");
        }
        if (date == null || !date.matches("\\d{4}/\\d{2}/\\d{2}")) throw new ApiError("تاریخ فراخوان را انتخاب کنید");
        if (date.compareTo(today()) < 0) throw new ApiError("تاریخ فراخوان را صحیح وارد نمایید");
        JsonObject recall = new JsonObject();
        recall.addProperty("id", Integer.parseInt(server.newId()));
        recall.addProperty("userId", Server.str(me, "id"));
        recall.add("title", form.get("title"));
        recall.add("description", form.get("description"));
        recall.addProperty("expireDate", date);
        recall.addProperty("image", server.putImage("recall", form.get("image")));
        server.data.getAsJsonArray("recalls").add(recall);
        return Server.ok("فراخوان شما ثبت شد");
    }

    /** The other side of each friendship of the user, as UserFriend JSON. */
    private JsonElement friends(JsonObject me) {
        JsonArray out = new JsonArray();
        String id = Server.str(me, "id");
        for (JsonElement pair : server.data.getAsJsonArray("friendships")) {
            String a = pair.getAsJsonArray().get(0).getAsString();
            String b = pair.getAsJsonArray().get(1).getAsString();
            JsonObject other = id.equals(a) ? server.userById(b) : id.equals(b) ? server.userById(a) : null;
            if (other != null) out.add(friend(me, other));
        }
        return out;
    }

    private JsonObject friend(JsonObject me, JsonObject user) {
        JsonObject friend = new JsonObject();
        for (String key : new String[]{"id", "name", "family", "userName", "image", "crossSection", "rank"}) {
            if (user.has(key)) friend.add(key, user.get(key));
        }
        friend.addProperty("blocked", blocks.contains(Server.str(me, "id") + ">" + Server.str(user, "id")));
        return friend;
    }

    /** Classmates (and the user) whose birthday is today by the Persian calendar. */
    private JsonElement birthdays(JsonObject me) {
        String monthDay = today().substring(4);
        JsonArray people = new JsonArray();
        for (JsonObject user : server.users) people.add(user);
        people.addAll(server.data.getAsJsonArray("birthdays"));
        JsonArray out = new JsonArray();
        for (JsonElement person : people) {
            JsonObject user = person.getAsJsonObject();
            String birthDate = Server.str(user, "birthDate");
            if (birthDate == null || !birthDate.endsWith(monthDay) || Server.bool(user, "adviser")
                    || Server.num(user, "crossSection") != Server.num(me, "crossSection")) continue;
            JsonObject birthday = new JsonObject();
            JsonObject shown = friend(me, user);
            shown.addProperty("birthDate", birthDate);
            birthday.add("user", shown);
            birthday.addProperty("isLiked", false);
            birthday.addProperty("likeCount", 0);
            birthday.add("comments", new JsonArray());
            out.add(birthday);
        }
        return out;
    }

    /** The groups the user belongs to, each with its other members. */
    private JsonElement groups(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray("groups")) {
            JsonObject group = item.getAsJsonObject();
            if (!matches(group, me)) continue;
            JsonObject view = group.deepCopy();
            view.addProperty("isGroup", true);
            view.addProperty("isStudent", true);
            JsonArray members = new JsonArray();
            for (JsonObject user : server.users) {
                if (matches(group, user) && user != me) members.add(friend(me, user));
            }
            view.add("userFriend", members);
            out.add(view);
        }
        return out;
    }

    /**
     * The conversation a UserGroup names: "group:<id>" for a group the user is in, "consult:<id>"
     * for a consultation of which the user is the student or the adviser, else the one-to-one chat
     * "friend:<smaller id>-<larger id>" with userFriend[0].
     */
    private String key(JsonObject me, JsonObject chat, boolean sending) {
        int id = Server.num(chat, "id");
        String myId = Server.str(me, "id");
        if (Server.bool(chat, "isGroup")) {
            for (JsonElement group : server.data.getAsJsonArray("groups")) {
                if (Server.num(group.getAsJsonObject(), "id") == id && matches(group.getAsJsonObject(), me)) return "group:" + id;
            }
            throw new ApiError("شما عضو این گروه نیستید");
        }
        if (Server.bool(chat, "adviser")) {
            JsonArray consults = server.data.has("consults") ? server.data.getAsJsonArray("consults") : new JsonArray();
            for (JsonElement item : consults) {
                JsonObject consult = item.getAsJsonObject();
                if (Server.num(consult, "id") != id) continue;
                if (!myId.equals(Server.str(consult, "student")) && !myId.equals(Server.str(consult, "adviser"))) break;
                if (sending && Server.num(consult, "statusType") == 3) throw new ApiError("این مشاوره به پایان رسیده است");
                return "consult:" + id;
            }
            throw new ApiError("این مشاوره یافت نشد");
        }
        JsonArray friends = chat.getAsJsonArray("userFriend");
        JsonObject other = friends == null || friends.size() == 0 ? null : server.userById(Server.str(friends.get(0).getAsJsonObject(), "id"));
        if (other == null || other == me) throw new ApiError("این کاربر وجود ندارد");
        String otherId = Server.str(other, "id");
        if (sending && blocks.contains(myId + ">" + otherId)) throw new ApiError("شما این کاربر را مسدود کرده اید");
        if (sending && blocks.contains(otherId + ">" + myId)) throw new ApiError("این کاربر شما را مسدود کرده است");
        boolean mineFirst = myId.length() < otherId.length() || myId.length() == otherId.length() && myId.compareTo(otherId) < 0;
        return "friend:" + (mineFirst ? myId + "-" + otherId : otherId + "-" + myId);
    }

    /** The conversation as the user sees it: own texts in "messageMe", the others' in "message". */
    private JsonElement messages(JsonObject me, String key) {
        JsonArray out = new JsonArray();
        JsonArray chat = chats.getAsJsonArray(key);
        if (chat == null) return out;
        for (JsonElement item : chat) {
            JsonObject stored = item.getAsJsonObject();
            JsonObject message = new JsonObject();
            for (String field : new String[]{"id", "name", "family", "date", "time", "toAdviser", "messageImage"}) {
                if (stored.has(field)) message.add(field, stored.get(field));
            }
            boolean mine = Server.str(me, "id").equals(Server.str(stored, "userId"));
            message.add(mine ? "messageMe" : "message", stored.get("text"));
            out.add(message);
        }
        return out;
    }

    private JsonElement send(JsonObject me, JsonObject chat) {
        String key = key(me, chat, true);
        JsonArray sent = chat.getAsJsonArray("message");
        JsonObject form = sent == null || sent.size() == 0 ? new JsonObject() : sent.get(0).getAsJsonObject();
        String text = Server.str(form, "messageMe");
        String image = server.putImage("chat", form.get("messageImage"));
        if (isBlank(text) && image == null) throw new ApiError("لطفا پیام خود را بنویسید");
        if (!chats.has(key)) chats.add(key, new JsonArray());
        JsonObject message = new JsonObject();
        message.addProperty("id", Integer.parseInt(server.newId()));
        message.addProperty("userId", Server.str(me, "id"));
        message.addProperty("name", Server.str(me, "name"));
        message.addProperty("family", Server.str(me, "family"));
        message.addProperty("text", text == null ? "" : text);
        message.addProperty("messageImage", image);
        message.addProperty("toAdviser", Server.bool(form, "toAdviser"));
        message.addProperty("date", today());
        message.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        chats.getAsJsonArray(key).add(message);
        return messages(me, key);
    }

    private JsonElement block(JsonObject me, JsonObject form) {
        JsonObject other = server.userById(Server.str(form, "id"));
        if (other == null || other == me) throw new ApiError("این کاربر وجود ندارد");
        String pair = Server.str(me, "id") + ">" + Server.str(other, "id");
        if (Server.bool(form, "blocked")) {
            blocks.add(pair);
            return Server.ok("کاربر مسدود شد");
        }
        blocks.remove(pair);
        return Server.ok("کاربر از مسدودی خارج شد");
    }

    private JsonElement report(JsonObject me, JsonObject form) {
        JsonObject other = server.userById(Server.str(form, "id"));
        if (other == null || other == me) throw new ApiError("این کاربر وجود ندارد");
        JsonObject report = new JsonObject();
        report.addProperty("reporter", Server.str(me, "id"));
        report.addProperty("user", Server.str(other, "id"));
        report.addProperty("date", today());
        reports.add(report);
        Server.log("user " + Server.str(me, "id") + " reported user " + Server.str(other, "id"));
        return Server.ok("گزارش شما ثبت شد و بررسی می شود");
    }

    private JsonElement suggestion(JsonObject me, JsonObject form) {
        for (String key : new String[]{"title", "description"}) {
            String value = Server.str(form, key);
            if (value == null || value.length() < 3 || value.length() > 1000) {
                throw new ApiError(key.equals("title") ? "عنوان را صحیح وارد نمایید" : "توضیحات را صحیح وارد نمایید");
            }
        }
        JsonObject suggestion = form.deepCopy();
        suggestion.addProperty("userId", Server.str(me, "id"));
        suggestion.addProperty("date", today());
        suggestions.add(suggestion);
        return Server.ok("ایده شما ثبت شد، از همراهی شما سپاسگزاریم");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Today by the Persian (Solar Hijri) calendar, as the app writes dates: yyyy/MM/dd. */
    static String today() {
        LocalDate now = LocalDate.now();
        int gy = now.getYear();
        int gm = now.getMonthValue();
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + now.getDayOfMonth() + before[gm - 1];
        long year = -1595 + 33 * (days / 12053);
        days %= 12053;
        year += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            year += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long month = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long day = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format("%d/%02d/%02d", year, month, day);
    }
}
