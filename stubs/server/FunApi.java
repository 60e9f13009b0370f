/*
 * Part of the backend stand-in (see Server.java): the fun section. Entering it, the one-coin question
 * game, random games, games with a friend, clans (captain, members, join requests, favourites) and
 * group games between clans. Coins are taken from and paid to the user JSON; the questions are the
 * operator's "funQuestions" in data.json, sent without their answers and marked here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.Server.ApiError;

class FunApi {
    static final int WITH_FRIEND = 2, GROUP = 3, RANDOM = 4;
    static final int EQUAL = 1, WIN = 2, LOOSE = 3;
    static final int PAGE_SIZE = 10, MAX_MEMBERS = 10, MIN_WINNER_COIN = 3;
    static final String NOT_ENOUGH_COIN = "سکه کافی ندارید";

    /** A friend, random or group game. Scores are the right answers of each user who played. */
    static class Game {
        int id, type, winnerCoin, questionCount, time;
        String requester, requested;
        Clan clan1, clan2;
        List<String> members1 = new ArrayList<>(), members2 = new ArrayList<>();
        List<Integer> questions = new ArrayList<>();
        boolean accept, ended;
        long acceptedAt;
        final Map<String, Integer> scores = new HashMap<>();
    }

    static class Clan {
        int id;
        String title, description, image, captain;
        final List<String> members = new ArrayList<>();
    }

    static class Join {
        int id, clan;
        String user;
        boolean answered, accept;
    }

    private final Server server;
    private final Random random = new Random();
    private final List<Clan> clans = new ArrayList<>();
    private final List<Game> games = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    /** The one-coin question each user has paid for and not answered yet. */
    private final Map<String, Integer> paidQuestion = new HashMap<>();

    FunApi(Server server) {
        this.server = server;
        for (JsonElement e : server.data.getAsJsonArray("clans")) {
            JsonObject o = e.getAsJsonObject();
            Clan clan = new Clan();
            clan.id = Server.num(o, "id");
            clan.title = Server.str(o, "title");
            clan.description = Server.str(o, "description");
            clan.captain = Server.str(o, "captain");
            for (JsonElement member : o.getAsJsonArray("members")) clan.members.add(member.getAsString());
            clans.add(clan);
        }
        server.routes.put("ClientFun/EnterFunSection", r -> enter(r.me()));
        server.routes.put("ClientContent/GetFunQuestion", r -> funQuestion(r.me()));
        server.routes.put("ClientContent/CheckFunQuestion", r -> checkFunQuestion(r.me(), r.object()));
        server.routes.put("ClientFun/StartRandomGameRequest", r -> startRandom(r.me()));
        server.routes.put("ClientFun/AnswerRandomGameRequest", r -> answerRandom(r.me(), r.body));
        server.routes.put("ClientFun/RequestGame", r -> requestGame(r.me(), r.object()));
        server.routes.put("ClientFun/GetListGame", r -> listGames(r.me(), Server.bool(r.object(), "myGames")));
        server.routes.put("ClientFun/AcceptRequestGame", r -> acceptGame(r.me(), r.object()));
        server.routes.put("ClientFun/GetGameRequestQuestions", r -> gameQuestions(r.me(), game(r.object(), WITH_FRIEND)));
        server.routes.put("ClientFun/SendAnswerQuestion", r -> answerGame(r.me(), game(r.object(), WITH_FRIEND), r.object()));
        server.routes.put("ClientFun/IsUserCaptain", r -> new JsonPrimitive(captainOf(r.me()) != null));
        server.routes.put("ClientFun/CanCreateClan", r -> {
            notInClan(r.me());
            return Server.ok("گروه خود را بسازید");
        });
        server.routes.put("ClientFun/CreateClan", r -> createClan(r.me(), r.object()));
        server.routes.put("ClientFun/EditMyClanInfo", r -> editClan(r.me(), r.object()));
        server.routes.put("ClientFun/GetMyClanInfo", r -> clanJson(myCaptainClan(r.me()), true));
        server.routes.put("ClientFun/GetMyClan", r -> clanJson(myClan(r.me()), true));
        server.routes.put("ClientFun/RemoveMemberClan", r -> removeMember(r.me(), r.object()));
        server.routes.put("ClientFun/RemoveMeMemberClan", r -> leaveClan(r.me()));
        server.routes.put("ClientFun/SearchClansList", r -> searchClans(r.object()));
        server.routes.put("ClientFun/SendJoinRequestClan", r -> sendJoin(r.me(), clan(Server.num(r.object(), "id"))));
        server.routes.put("ClientFun/AddMemberToMyClan", r -> addMember(r.me(), r.object()));
        server.routes.put("ClientFun/MyClanJoinRequest", r -> clanJoins(r.me()));
        server.routes.put("ClientFun/MyJoinRequests", r -> myJoins(r.me()));
        server.routes.put("ClientFun/SetJoinRequestStatus", r -> answerJoin(r.me(), r.object()));
        server.routes.put("ClientFun/AddClanToMyFavorites", r -> addFavourite(r.me(), clan(Server.num(r.object(), "id"))));
        server.routes.put("ClientFun/GetMyFavoritesClans", r -> favouriteList(r.me()));
        server.routes.put("ClientFun/DeleteFavoriteClan", r -> {
            favouritesOf(r.me()).remove(Server.num(r.object(), "id"));
            return favouriteList(r.me());
        });
        server.routes.put("ClientFun/RequestGroupGame", r -> requestGroupGame(r.me(), r.object()));
        server.routes.put("ClientFun/AcceptRequestGroupGame", r -> acceptGroupGame(r.me(), r.object()));
        server.routes.put("ClientFun/GetGroupListGame", r -> groupGames(r.me(), Server.bool(r.object(), "myGames") ? 1 : 2));
        server.routes.put("ClientFun/MyGroupGameList", r -> groupGames(r.me(), 0));
        server.routes.put("ClientFun/GetGroupGameRequestQuestions", r -> gameQuestions(r.me(), game(r.object(), GROUP)));
        server.routes.put("ClientFun/SendGroupGameAnswerQuestion", r -> answerGame(r.me(), game(r.object(), GROUP), r.object()));
    }

    // region coins, users and questions

    private static String id(JsonObject user) {
        return Server.str(user, "id");
    }

    private static void pay(JsonObject user, int coins) {
        if (user != null) user.addProperty("coin", Server.num(user, "coin") + coins);
    }

    private static void take(JsonObject user, int coins) {
        if (Server.num(user, "coin") < coins) throw new ApiError(NOT_ENOUGH_COIN);
        pay(user, -coins);
    }

    /** What other users may see of a user. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "userName", "name", "family", "image", "rank", "crossSection"}) {
            if (user.has(key)) o.add(key, user.get(key));
        }
        return o;
    }

    private JsonObject question(int id) {
        for (JsonElement q : server.data.getAsJsonArray("funQuestions")) {
            if (Server.num(q.getAsJsonObject(), "id") == id) return q.getAsJsonObject();
        }
        throw new ApiError("سوال یافت نشد");
    }

    private List<Integer> pickQuestions(int count) {
        JsonArray all = server.data.getAsJsonArray("funQuestions");
        Set<Integer> ids = new LinkedHashSet<>();
        while (ids.size() < Math.min(count, all.size())) {
            ids.add(Server.num(all.get(random.nextInt(all.size())).getAsJsonObject(), "id"));
        }
        return new ArrayList<>(ids);
    }

    /** The questions as the player gets them: without their answers. */
    private JsonArray questionsJson(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject q = question(id).deepCopy();
            q.remove("answer");
            out.add(q);
        }
        return out;
    }

    /** Right answers among the answered questions that belong to the game, each counted once. */
    private int mark(List<Integer> ids, JsonElement answers) {
        if (answers == null || !answers.isJsonArray()) throw new ApiError("پاسخ ها ارسال نشده است");
        Set<Integer> right = new HashSet<>();
        for (JsonElement a : answers.getAsJsonArray()) {
            int id = Server.num(a.getAsJsonObject(), "id");
            String result = Server.str(a.getAsJsonObject(), "result");
            if (ids.contains(id) && result != null && result.equals(Server.str(question(id), "answer"))) right.add(id);
        }
        return right.size();
    }

    // endregion

    // region entering and the one-coin game

    private JsonElement enter(JsonObject me) {
        if (!Server.bool(me, "enteredFunSection")) {
            take(me, Server.num(server.data, "funEntryCoin"));
            me.addProperty("enteredFunSection", true);
        }
        return me;
    }

    private JsonElement funQuestion(JsonObject me) {
        take(me, Server.num(server.data, "funQuestionCoin"));
        List<Integer> ids = pickQuestions(1);
        paidQuestion.put(id(me), ids.get(0));
        JsonObject fun = new JsonObject();
        fun.add("question", questionsJson(ids));
        fun.add("user", me);
        return fun;
    }

    private JsonElement checkFunQuestion(JsonObject me, JsonObject answer) {
        Integer paid = paidQuestion.get(id(me));
        if (paid == null || paid != Server.num(answer, "id")) throw new ApiError("ابتدا سوال بگیرید");
        paidQuestion.remove(id(me));
        JsonObject question = question(paid);
        boolean right = Server.str(question, "answer").equals(Server.str(answer, "result"));
        int prize = 2 * Server.num(server.data, "funQuestionCoin");
        if (right) pay(me, prize);
        JsonObject fun = new JsonObject();
        fun.addProperty("winnerStatus", right ? WIN : LOOSE);
        fun.addProperty("winnerCoin", right ? prize : 0);
        fun.addProperty("description", right ? "پاسخ شما درست بود و " + prize + " سکه گرفتید"
                : "پاسخ شما نادرست بود. پاسخ درست گزینه " + Server.str(question, "answer") + " است");
        fun.add("user", me);
        return fun;
    }

    // endregion

    // region friend and random games

    private Game game(JsonObject request, int type) {
        int id = Server.num(request, "id");
        for (Game game : games) {
            if (game.id == id && game.type == type) return game;
        }
        throw new ApiError("بازی یافت نشد");
    }

    private JsonElement startRandom(JsonObject me) {
        Game game = null;
        for (Game g : games) {
            boolean mine = id(me).equals(g.requester) || id(me).equals(g.requested);
            if (g.type == RANDOM && mine && !g.scores.containsKey(id(me))) return playJson(g, me);
            if (g.type == RANDOM && g.requested == null && !mine && game == null) game = g;
        }
        take(me, Server.num(server.data, "randomGameCoin"));
        if (game == null) {
            game = new Game();
            game.id = Integer.parseInt(server.newId());
            game.type = RANDOM;
            game.requester = id(me);
            game.winnerCoin = Server.num(server.data, "randomGameCoin");
            game.questions = pickQuestions(Server.num(server.data, "randomGameQuestions"));
            game.questionCount = game.questions.size();
            game.accept = true;
            games.add(game);
        } else {
            game.requested = id(me);
        }
        return playJson(game, me);
    }

    private JsonElement answerRandom(JsonObject me, JsonElement answers) {
        for (Game g : games) {
            if (g.type == RANDOM && (id(me).equals(g.requester) || id(me).equals(g.requested)) && !g.scores.containsKey(id(me))) {
                g.scores.put(id(me), mark(g.questions, answers));
                if (g.scores.size() == 2) settle(g);
                return resultJson(g, me);
            }
        }
        throw new ApiError("بازی یافت نشد");
    }

    private JsonElement requestGame(JsonObject me, JsonObject request) {
        JsonObject clan2 = request.getAsJsonObject("clan2");
        JsonObject other = server.userById(clan2 == null ? null : Server.str(clan2.getAsJsonObject("user"), "id"));
        if (other == null || other == me) throw new ApiError("حریف را انتخاب کنید");
        Game game = newGame(WITH_FRIEND, request);
        take(me, game.winnerCoin);
        game.requester = id(me);
        game.requested = id(other);
        game.time = Math.max(1, Server.num(request, "time"));
        games.add(game);
        JsonObject reply = Server.ok("درخواست بازی برای " + Server.str(other, "userName") + " ارسال شد");
        reply.add("user", me);
        return reply;
    }

    private Game newGame(int type, JsonObject request) {
        Game game = new Game();
        game.id = Integer.parseInt(server.newId());
        game.type = type;
        game.winnerCoin = Server.num(request, "winnerCoin");
        if (game.winnerCoin < MIN_WINNER_COIN) throw new ApiError("حداقل سکه برای شروع بازی ۳ عدد میباشد.");
        game.questions = pickQuestions(Math.max(1, Math.min(10, Server.num(request, "questionCount"))));
        game.questionCount = game.questions.size();
        return game;
    }

    private JsonElement listGames(JsonObject me, boolean myGames) {
        JsonArray out = new JsonArray();
        for (Game g : new ArrayList<>(games)) {
            if (g.type == WITH_FRIEND && id(me).equals(myGames ? g.requester : g.requested)) {
                expire(g);
                out.add(gameJson(g, me));
            }
        }
        return out;
    }

    private JsonElement acceptGame(JsonObject me, JsonObject request) {
        Game game = game(request, WITH_FRIEND);
        if (!id(me).equals(game.requested) || game.accept) throw new ApiError("این درخواست قابل پاسخ نیست");
        if (Server.bool(request, "accept")) {
            take(me, game.winnerCoin);
            game.accept = true;
            game.acceptedAt = System.currentTimeMillis();
        } else {
            games.remove(game);
            pay(server.userById(game.requester), game.winnerCoin);
        }
        return gameJson(game, me);
    }

    /** A friend game not finished in its time ends: whoever has played wins, else both get their coins back. */
    private void expire(Game game) {
        if (game.accept && !game.ended && System.currentTimeMillis() > game.acceptedAt + game.time * 60000L) {
            game.scores.putIfAbsent(game.requester, -1);
            game.scores.putIfAbsent(game.requested, -1);
            settle(game);
        }
    }

    private JsonElement gameQuestions(JsonObject me, Game game) {
        if (game.type == WITH_FRIEND) expire(game);
        if (!game.accept || game.ended) throw new ApiError(game.ended ? "این بازی به پایان رسیده است" : "این بازی هنوز قبول نشده است");
        player(me, game);
        return playJson(game, me);
    }

    /** Checks that the user plays in the game and has not played yet. */
    private void player(JsonObject me, Game game) {
        boolean plays = game.type == GROUP ? game.members1.contains(id(me)) || game.members2.contains(id(me))
                : id(me).equals(game.requester) || id(me).equals(game.requested);
        if (!plays) throw new ApiError("شما در این بازی نیستید");
        if (game.scores.containsKey(id(me))) throw new ApiError("شما قبلا به این بازی پاسخ داده اید");
    }

    private JsonElement answerGame(JsonObject me, Game game, JsonObject request) {
        gameQuestions(me, game);
        game.scores.put(id(me), mark(game.questions, request.get("question")));
        boolean all = game.type == GROUP ? game.scores.keySet().containsAll(game.members1) && game.scores.keySet().containsAll(game.members2)
                : game.scores.size() == 2;
        if (all) settle(game);
        return resultJson(game, me);
    }

    /** Ends the game: the winning side gets both stakes, a draw gives each side its stake back. */
    private void settle(Game game) {
        game.ended = true;
        int side = side1Score(game);
        JsonObject first = server.userById(game.requester), second = server.userById(game.requested);
        if (side > 0) pay(first, 2 * game.winnerCoin);
        else if (side < 0) pay(second, 2 * game.winnerCoin);
        else {
            pay(first, game.winnerCoin);
            pay(second, game.winnerCoin);
        }
    }

    /** Positive when the requesting side did better, negative when the other did, 0 for a draw. */
    private int side1Score(Game game) {
        if (game.type != GROUP) {
            return Integer.compare(game.scores.getOrDefault(game.requester, -1), game.scores.getOrDefault(game.requested, -1));
        }
        // clans of different sizes are compared by their mean right answers
        return Integer.compare(sum(game, game.members1) * game.members2.size(), sum(game, game.members2) * game.members1.size());
    }

    private static int sum(Game game, List<String> members) {
        int total = 0;
        for (String member : members) total += Math.max(0, game.scores.getOrDefault(member, 0));
        return total;
    }

    /** 1 when the user is on the requesting side. */
    private boolean onSide1(Game game, JsonObject me) {
        return game.type == GROUP ? game.members1.contains(id(me)) || game.clan1.members.contains(id(me)) : id(me).equals(game.requester);
    }

    private JsonObject gameJson(Game game, JsonObject me) {
        boolean side1 = onSide1(game, me);
        JsonObject fun = new JsonObject();
        fun.addProperty("id", game.id);
        fun.addProperty("type", String.valueOf(game.type));
        fun.addProperty("requester", side1);
        fun.addProperty("accept", game.accept);
        fun.addProperty("ended", game.ended);
        fun.addProperty("winnerCoin", game.winnerCoin);
        fun.addProperty("loseCoin", game.winnerCoin);
        fun.addProperty("questionCount", game.questionCount);
        fun.addProperty("time", game.time);
        JsonObject opponent = new JsonObject();
        if (game.type == GROUP) {
            Clan other = side1 ? game.clan2 : game.clan1;
            opponent.addProperty("id", other.id);
            opponent.addProperty("title", other.title);
            opponent.addProperty("image", other.image);
            // in a group game the flag tells whether this member has played
            fun.addProperty("requesterAnswered", game.scores.containsKey(id(me)));
        } else {
            JsonObject other = server.userById(side1 ? game.requested : game.requester);
            if (other != null) opponent.add("user", publicUser(other));
            fun.addProperty("requesterAnswered", game.scores.containsKey(game.requester));
            fun.addProperty("requestedUserAnswered", game.requested != null && game.scores.containsKey(game.requested));
        }
        fun.add("clan1", opponent);
        if (game.ended) {
            int score = side1Score(game);
            int status = score == 0 ? EQUAL : (score > 0) == side1 ? WIN : LOOSE;
            fun.addProperty("winnerStatus", status);
            fun.addProperty("winner", status == EQUAL ? "مساوی" : status == WIN ? "برنده شدید" : "باختید");
        }
        return fun;
    }

    private JsonObject playJson(Game game, JsonObject me) {
        JsonObject fun = gameJson(game, me);
        fun.add("question", questionsJson(game.questions));
        fun.add("user", me);
        return fun;
    }

    private JsonObject resultJson(Game game, JsonObject me) {
        JsonObject fun = gameJson(game, me);
        String text = "پاسخ های درست شما: " + game.scores.get(id(me)) + " از " + game.questionCount;
        if (!game.ended) text += "\nنتیجه پس از پاسخ حریف اعلام می شود";
        else if (Server.num(fun, "winnerStatus") == EQUAL) text += "\nبازی مساوی شد و سکه شما برگشت";
        else if (game.type == GROUP) text += Server.num(fun, "winnerStatus") == WIN ? "\nگروه شما برنده شد" : "\nگروه شما باخت";
        else if (Server.num(fun, "winnerStatus") == WIN) text += "\nشما برنده شدید و " + 2 * game.winnerCoin + " سکه گرفتید";
        else text += "\nشما باختید";
        fun.addProperty("description", text);
        fun.add("user", me);
        return fun;
    }

    // endregion

    // region clans

    private Clan clan(int id) {
        for (Clan clan : clans) {
            if (clan.id == id) return clan;
        }
        throw new ApiError("گروه یافت نشد");
    }

    private Clan clanOf(String user) {
        for (Clan clan : clans) {
            if (clan.members.contains(user)) return clan;
        }
        return null;
    }

    private Clan captainOf(JsonObject me) {
        Clan clan = clanOf(id(me));
        return clan != null && id(me).equals(clan.captain) ? clan : null;
    }

    private Clan myClan(JsonObject me) {
        Clan clan = clanOf(id(me));
        if (clan == null) throw new ApiError("شما عضو گروهی نیستید!");
        return clan;
    }

    private Clan myCaptainClan(JsonObject me) {
        Clan clan = captainOf(me);
        if (clan == null) throw new ApiError("شما کاپیتان گروهی نیستید");
        return clan;
    }

    private void notInClan(JsonObject me) {
        if (clanOf(id(me)) != null) throw new ApiError("شما عضو گروه " + clanOf(id(me)).title + " هستید");
    }

    private JsonObject clanJson(Clan clan, boolean withMembers) {
        JsonObject o = new JsonObject();
        o.addProperty("id", clan.id);
        o.addProperty("title", clan.title);
        o.addProperty("description", clan.description);
        o.addProperty("image", clan.image);
        o.addProperty("membersCount", clan.members.size());
        if (withMembers) {
            JsonArray members = new JsonArray();
            for (String member : clan.members) {
                JsonObject user = server.userById(member);
                if (user == null) continue;
                JsonObject friend = publicUser(user);
                friend.addProperty("isCaptain", member.equals(clan.captain));
                members.add(friend);
            }
            o.add("userFriend", members);
        }
        return o;
    }

    private void checkTitle(String title, String description, Clan self) {
        if (title == null || title.trim().isEmpty()) throw new ApiError("لطفا نام گروه را وارد کنید");
        if (description == null || description.trim().isEmpty()) throw new ApiError("لطفا توضیحات گروه را وارد کنید");
        for (Clan clan : clans) {
            if (clan != self && clan.title.trim().equalsIgnoreCase(title.trim())) throw new ApiError("گروهی با این نام وجود دارد");
        }
    }

    private JsonElement createClan(JsonObject me, JsonObject form) {
        notInClan(me);
        checkTitle(Server.str(form, "title"), Server.str(form, "description"), null);
        Clan clan = new Clan();
        clan.id = Integer.parseInt(server.newId());
        clan.title = Server.str(form, "title").trim();
        clan.description = Server.str(form, "description");
        clan.image = server.putImage("clan", form.get("image"));
        clan.captain = id(me);
        clan.members.add(id(me));
        clans.add(clan);
        return Server.ok("گروه " + clan.title + " ساخته شد");
    }

    private JsonElement editClan(JsonObject me, JsonObject form) {
        Clan clan = myCaptainClan(me);
        if (clan.id != Server.num(form, "id")) throw new ApiError("شما کاپیتان این گروه نیستید");
        checkTitle(Server.str(form, "title"), Server.str(form, "description"), clan);
        clan.title = Server.str(form, "title").trim();
        clan.description = Server.str(form, "description");
        String image = Server.str(form, "image");
        if (image != null && !image.startsWith("http")) clan.image = server.putImage("clan", form.get("image"));
        return Server.ok("اطلاعات گروه ویرایش شد");
    }

    private JsonElement removeMember(JsonObject me, JsonObject form) {
        Clan clan = myCaptainClan(me);
        JsonArray users = form.getAsJsonArray("userFriend");
        if (clan.id != Server.num(form, "id") || users == null || users.size() == 0) throw new ApiError("کاربر را انتخاب کنید");
        String member = Server.str(users.get(0).getAsJsonObject(), "id");
        if (id(me).equals(member)) throw new ApiError("کاپیتان نمی تواند خود را حذف کند");
        if (!clan.members.remove(member)) throw new ApiError("این کاربر عضو گروه نیست");
        return clanJson(clan, true);
    }

    private JsonElement leaveClan(JsonObject me) {
        Clan clan = myClan(me);
        if (id(me).equals(clan.captain)) throw new ApiError("کاپیتان نمی تواند از گروه خارج شود");
        clan.members.remove(id(me));
        return Server.ok("از گروه " + clan.title + " خارج شدید");
    }

    private JsonElement searchClans(JsonObject filter) {
        String title = Server.str(filter, "title");
        int page = Math.max(1, Server.num(filter, "page"));
        List<Clan> found = new ArrayList<>();
        for (Clan clan : clans) {
            if (title == null || clan.title.toLowerCase().contains(title.trim().toLowerCase())) found.add(clan);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            out.add(clanJson(found.get(i), false));
        }
        return out;
    }

    private JsonElement sendJoin(JsonObject me, Clan clan) {
        notInClan(me);
        if (clan.members.size() >= MAX_MEMBERS) throw new ApiError("ظرفیت گروه تکمیل است");
        for (Join join : joins) {
            if (join.clan == clan.id && join.user.equals(id(me)) && !join.answered) throw new ApiError("درخواست شما قبلا ارسال شده است");
        }
        Join join = new Join();
        join.id = Integer.parseInt(server.newId());
        join.clan = clan.id;
        join.user = id(me);
        joins.add(join);
        return Server.ok("درخواست عضویت شما برای کاپیتان گروه " + clan.title + " ارسال شد");
    }

    private JsonElement addMember(JsonObject me, JsonObject form) {
        Clan clan = myCaptainClan(me);
        String userName = Server.str(form.getAsJsonObject("user"), "userName");
        JsonObject user = null;
        for (JsonObject u : server.users) {
            if (userName != null && userName.trim().equalsIgnoreCase(Server.str(u, "userName"))) user = u;
        }
        if (user == null) throw new ApiError("کاربری با این نام کاربری یافت نشد");
        if (clanOf(id(user)) != null) throw new ApiError("این کاربر عضو گروه دیگری است");
        if (clan.members.size() >= MAX_MEMBERS) throw new ApiError("ظرفیت گروه تکمیل است");
        clan.members.add(id(user));
        return Server.ok(Server.str(user, "userName") + " به گروه اضافه شد");
    }

    private JsonObject joinJson(Join join, boolean forCaptain) {
        JsonObject o = new JsonObject();
        o.addProperty("id", join.id);
        o.addProperty("answered", join.answered);
        o.addProperty("accept", join.accept);
        if (join.answered) o.addProperty("response", join.accept ? "پذیرفته شد" : "رد شد");
        if (forCaptain) {
            o.add("user", publicUser(server.userById(join.user)));
        } else {
            o.add("clan", clanJson(clan(join.clan), false));
        }
        return o;
    }

    private JsonElement clanJoins(JsonObject me) {
        Clan clan = myCaptainClan(me);
        JsonArray out = new JsonArray();
        for (Join join : joins) {
            if (join.clan == clan.id) out.add(joinJson(join, true));
        }
        return out;
    }

    private JsonElement myJoins(JsonObject me) {
        JsonArray out = new JsonArray();
        for (Join join : joins) {
            if (join.user.equals(id(me))) out.add(joinJson(join, false));
        }
        return out;
    }

    private JsonElement answerJoin(JsonObject me, JsonObject answer) {
        Clan clan = myCaptainClan(me);
        for (Join join : joins) {
            if (join.id != Server.num(answer, "id")) continue;
            if (join.clan != clan.id || join.answered) throw new ApiError("این درخواست قابل پاسخ نیست");
            if (Server.bool(answer, "accept")) {
                if (clanOf(join.user) != null) throw new ApiError("این کاربر عضو گروه دیگری شده است");
                if (clan.members.size() >= MAX_MEMBERS) throw new ApiError("ظرفیت گروه تکمیل است");
                clan.members.add(join.user);
            }
            join.answered = true;
            join.accept = Server.bool(answer, "accept");
            return joinJson(join, true);
        }
        throw new ApiError("درخواست یافت نشد");
    }

    private Set<Integer> favouritesOf(JsonObject me) {
        return favourites.computeIfAbsent(id(me), k -> new LinkedHashSet<>());
    }

    private JsonElement addFavourite(JsonObject me, Clan clan) {
        if (clan.members.contains(id(me))) throw new ApiError("این گروه خودتان است");
        if (!favouritesOf(me).add(clan.id)) throw new ApiError("این گروه قبلا به لیست منتخب اضافه شده است");
        return Server.ok("گروه " + clan.title + " به لیست منتخب اضافه شد");
    }

    private JsonElement favouriteList(JsonObject me) {
        JsonArray out = new JsonArray();
        for (int id : favouritesOf(me)) out.add(clanJson(clan(id), false));
        return out;
    }

    // endregion

    // region group games

    private JsonElement requestGroupGame(JsonObject me, JsonObject request) {
        Clan mine = myCaptainClan(me);
        JsonObject clan2 = request.getAsJsonObject("clan2");
        Clan other = clan(clan2 == null ? 0 : Server.num(clan2, "id"));
        if (other == mine) throw new ApiError("گروه دیگری را انتخاب کنید");
        Game game = newGame(GROUP, request);
        take(me, game.winnerCoin);
        game.requester = id(me);
        game.requested = other.captain;
        game.clan1 = mine;
        game.clan2 = other;
        games.add(game);
        JsonObject reply = Server.ok("درخواست بازی برای گروه " + other.title + " ارسال شد");
        reply.add("user", me);
        return reply;
    }

    private JsonElement acceptGroupGame(JsonObject me, JsonObject request) {
        Game game = game(request, GROUP);
        if (game.clan2 != captainOf(me) || game.accept) throw new ApiError("این درخواست قابل پاسخ نیست");
        if (Server.bool(request, "accept")) {
            take(me, game.winnerCoin);
            game.requested = id(me);
            game.accept = true;
            // the members at the start are the players of the game
            game.members1.addAll(game.clan1.members);
            game.members2.addAll(game.clan2.members);
        } else {
            games.remove(game);
            pay(server.userById(game.requester), game.winnerCoin);
        }
        JsonObject reply = gameJson(game, me);
        reply.add("user", me);
        return reply;
    }

    /** which: 1 the games my clan asked for, 2 those asked of my clan, 0 the accepted games of my clan. */
    private JsonElement groupGames(JsonObject me, int which) {
        Clan clan = myClan(me);
        JsonArray out = new JsonArray();
        for (Game g : games) {
            if (g.type != GROUP) continue;
            if (which == 1 ? g.clan1 == clan : which == 2 ? g.clan2 == clan : g.accept && (g.members1.contains(id(me)) || g.members2.contains(id(me)))) {
                out.add(gameJson(g, me));
            }
        }
        return out;
    }

    // endregion
}
