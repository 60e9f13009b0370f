/*
 * Part of the backend stand-in (see Server.java): the books of the test screens, checked tests with
 * their questions, marking, the questions users design, and the exam pages under EstimatedRank/.
 *
 * Rules kept here: a fast or normal test costs 2 coins and a free test 1 (taken when the test is
 * given); marking gives one coin per right answer on those paid tests. Questions come from the
 * chosen books, within the chosen pages (0 = no bound). Each marked test is added to the user's
 * history of that book, which the fast and normal tests' book list carries.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import server.Server.ApiError;

class TestApi {
    private static final int FAST = 3, NORMAL = 4, FREE = 5;

    private final Server server;
    /** The test last given to each user (by id), kept until it is marked. */
    private final Map<String, JsonObject> given = new HashMap<>();

    TestApi(Server server) {
        this.server = server;
        server.routes.put("ClientContent/GetAllBooks", r -> books(r.me(), false));
        server.routes.put("ClientContent/GetAllBooksTest", r -> books(r.me(), true));
        server.routes.put("ClientContent/GetCheckTest", r -> check(r.me(), r.object()));
        server.routes.put("ClientContent/CorrectTest", r -> correct(r.me(), r.object()));
        server.routes.put("ClientContent/AddQuestion", r -> add(r.me(), r.object()));
        for (Map.Entry<String, JsonElement> image : server.data.getAsJsonObject("questionImages").entrySet()) {
            server.files.put(image.getKey(), Base64.getDecoder().decode(image.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> page : server.data.getAsJsonObject("examPages").entrySet()) {
            server.files.put("EstimatedRank/" + page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The books of the user's grade; for fast and normal tests each carries the user's history of it. */
    private JsonElement books(JsonObject me, boolean withHistory) {
        JsonArray out = new JsonArray();
        for (JsonElement book : server.select("books", "crossSection", Server.num(me, "crossSection"))) {
            JsonObject copy = book.getAsJsonObject().deepCopy();
            JsonArray history = new JsonArray();
            for (JsonElement test : server.data.getAsJsonArray("testHistory")) {
                if (withHistory && Server.str(me, "id").equals(Server.str(test.getAsJsonObject(), "userId"))
                        && Server.num(test.getAsJsonObject(), "contentGroupId") == Server.num(copy, "id")) history.add(test);
            }
            copy.add("userTestHistory", history);
            out.add(copy);
        }
        return out;
    }

    private static int fee(int type) {
        return type == FAST || type == NORMAL ? 2 : type == FREE ? 1 : 0;
    }

    private static int page(JsonObject group, String key) {
        String page = Server.str(group, key);
        return page == null || !page.matches("\\d+") ? 0 : Integer.parseInt(page);
    }

    /** Gives a test of the chosen books and pages, taking its fee. */
    private JsonElement check(JsonObject me, JsonObject form) {
        int type = Server.num(form, "type");
        JsonArray groups = form.has("contentGroups") && form.get("contentGroups").isJsonArray() ? form.getAsJsonArray("contentGroups") : new JsonArray();
        if (groups.size() == 0) throw new ApiError("درسی انتخاب نشده است");
        if (Server.num(me, "coin") < fee(type)) throw new ApiError("سکه کافی ندارید");
        JsonArray questions = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            for (JsonElement group : groups) {
                int start = page(group.getAsJsonObject(), "pageStart"), end = page(group.getAsJsonObject(), "pageEnd");
                int page = Server.num(question, "page");
                if (Server.num(group.getAsJsonObject(), "id") == Server.num(question, "contentGroupId")
                        && page >= start && (end == 0 || page <= end) && questions.size() < Server.num(server.data, "questionsPerTest")) {
                    JsonObject copy = question.deepCopy();
                    if (Server.str(copy, "image") != null) copy.addProperty("image", server.base() + "/Files/" + Server.str(copy, "image"));
                    questions.add(copy);
                }
            }
        }
        if (questions.size() == 0) throw new ApiError("برای صفحات انتخاب شده سوالی وجود ندارد");
        me.addProperty("coin", Server.num(me, "coin") - fee(type));
        JsonObject test = new JsonObject();
        test.addProperty("type", type);
        test.add("contentGroups", groups);
        test.add("questions", questions);
        given.put(Server.str(me, "id"), test);
        return test;
    }

    /** Marks the given test against the answers kept here, pays its coins and records it in the history. */
    private JsonElement correct(JsonObject me, JsonObject form) {
        JsonObject test = given.remove(Server.str(me, "id"));
        if (test == null) throw new ApiError("آزمونی برای تصحیح وجود ندارد");
        Map<Integer, String> results = new HashMap<>();
        if (form.has("questions") && form.get("questions").isJsonArray()) {
            for (JsonElement answered : form.getAsJsonArray("questions")) {
                results.put(Server.num(answered.getAsJsonObject(), "id"), Server.str(answered.getAsJsonObject(), "result"));
            }
        }
        int right = 0;
        JsonArray questions = test.getAsJsonArray("questions");
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            String result = results.get(Server.num(question, "id"));
            if (result != null) question.addProperty("result", result);
            if (Server.str(question, "answer").equals(result)) right++;
        }
        int type = Server.num(test, "type");
        int coin = fee(type) > 0 ? right : 0;
        int score = Math.round(right * 100f / questions.size());
        me.addProperty("coin", Server.num(me, "coin") + coin);
        for (JsonElement group : test.getAsJsonArray("contentGroups")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", Server.str(me, "id"));
            entry.addProperty("contentGroupId", Server.num(group.getAsJsonObject(), "id"));
            entry.addProperty("type", type);
            entry.addProperty("pageStart", page(group.getAsJsonObject(), "pageStart"));
            entry.addProperty("pageEnd", page(group.getAsJsonObject(), "pageEnd"));
            entry.addProperty("score", score);
            server.data.getAsJsonArray("testHistory").add(entry);
        }
        test.addProperty("correctCount", right);
        test.addProperty("score", score);
        test.addProperty("coin", coin);
        test.addProperty("userCoin", Server.num(me, "coin"));
        return test;
    }

    /** Adds a question a user designed to its book, where the next tests of that page find it. */
    private JsonElement add(JsonObject me, JsonObject form) {
        for (String key : new String[]{"question", "option1", "option2", "option3", "option4"}) {
            String text = Server.str(form, key);
            if (text == null || text.trim().isEmpty()) throw new ApiError("لطفا متن سوال و هر چهار گزینه را وارد نمایید");
        }
        String answer = Server.str(form, "answer");
        if (answer == null || !answer.matches("[1-4]")) throw new ApiError("گزینه صحیح باید عددی از 1 تا 4 باشد");
        if (server.select("books", "id", Server.num(form, "contentGroupId")).size() == 0) throw new ApiError("درس انتخاب شده وجود ندارد");
        if (Server.num(form, "page") <= 0) throw new ApiError("صفحه سوال را مشخص نمایید");
        JsonObject question = new JsonObject();
        question.addProperty("id", Integer.parseInt(server.newId()));
        for (String key : new String[]{"question", "option1", "option2", "option3", "option4", "answer", "contentGroupId", "page"}) {
            question.add(key, form.get(key));
        }
        question.addProperty("userId", Server.str(me, "id"));
        server.data.getAsJsonArray("questions").add(question);
        return Server.ok("سوال شما برای درس " + Server.str(server.select("books", "id", Server.num(form, "contentGroupId")).get(0).getAsJsonObject(), "title") + " ثبت شد");
    }
}
