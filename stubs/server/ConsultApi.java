/*
 * Part of the backend stand-in (see Server.java): consultation requests between a student and an
 * adviser, and the coin/gem conversion. The consults are kept in data "consults" (so the chat can
 * look up a consult's two sides): {id, student, adviser, statusType, createDate}, statusType being
 * UserConsultStatus (WAITING 1, ACCEPTED 2, DONE 3). A waiting request is open to every adviser
 * until one accepts it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import server.Server.ApiError;

class ConsultApi {
    private static final String[] STATUS = {"در انتظار پذیرش مشاور", "در حال مشاوره", "پایان یافته"};
    private final Server server;
    private final JsonArray consults;

    ConsultApi(Server server) {
        this.server = server;
        if (!server.data.has("consults")) server.data.add("consults", new JsonArray());
        consults = server.data.getAsJsonArray("consults");
        // Seeded students start with the free requests a new sign-up gets.
        for (JsonObject user : server.users) {
            if (!user.has("freeConsultCount") && !Server.bool(user, "adviser")) {
                user.addProperty("freeConsultCount", Server.num(server.data, "freeConsults"));
            }
        }
        server.routes.put("ClientContent/CreateConsultRequest", r -> create(r.me()));
        server.routes.put("ClientContent/GetMyLatestConsultRequest", r -> {
            JsonObject latest = latest(Server.str(r.me(), "id"));
            return latest == null ? JsonNull.INSTANCE : view(latest, r.me());
        });
        server.routes.put("ClientContent/GetAdvisorConsultRequests", r -> list(adviser(r.me()), Server.num(r.object(), "statusType")));
        server.routes.put("ClientContent/AcceptConsultRequest", r -> accept(adviser(r.me()), consult(r.object())));
        server.routes.put("ClientContent/EndConsult", r -> end(r.me(), consult(r.object())));
        server.routes.put("ClientFun/ConvertCoinToGem", r -> convert(r.me(), Server.num(r.object(), "coin"), true));
        server.routes.put("ClientFun/ConvertGemToCoin", r -> convert(r.me(), Server.num(r.object(), "gem"), false));
    }

    private JsonElement create(JsonObject me) {
        if (Server.bool(me, "adviser")) throw new ApiError("مشاور نمی تواند درخواست مشاوره ثبت کند");
        JsonObject latest = latest(Server.str(me, "id"));
        if (latest != null && Server.num(latest, "statusType") != 3) throw new ApiError("درخواست مشاوره قبلی شما هنوز به پایان نرسیده است");
        int free = Server.num(me, "freeConsultCount");
        int price = Server.num(server.data, "consultCoin");
        if (free > 0) {
            me.addProperty("freeConsultCount", free - 1);
        } else if (Server.num(me, "coin") >= price) {
            me.addProperty("coin", Server.num(me, "coin") - price);
        } else {
            throw new ApiError("سکه کافی ندارید");
        }
        JsonObject consult = new JsonObject();
        consult.addProperty("id", Integer.parseInt(server.newId()));
        consult.addProperty("student", Server.str(me, "id"));
        consult.addProperty("statusType", 1);
        consult.addProperty("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")));
        consults.add(consult);
        return view(consult, me);
    }

    /** The waiting requests of every student, or the adviser's own accepted or ended ones; newest first. */
    private JsonElement list(JsonObject adviser, int statusType) {
        JsonArray out = new JsonArray();
        for (int i = consults.size() - 1; i >= 0; i--) {
            JsonObject consult = consults.get(i).getAsJsonObject();
            if (Server.num(consult, "statusType") != statusType) continue;
            if (statusType == 1 || Server.str(adviser, "id").equals(Server.str(consult, "adviser"))) out.add(view(consult, adviser));
        }
        return out;
    }

    private JsonElement accept(JsonObject adviser, JsonObject consult) {
        if (Server.num(consult, "statusType") != 1) throw new ApiError("این درخواست قبلا پذیرفته شده است");
        consult.addProperty("adviser", Server.str(adviser, "id"));
        consult.addProperty("statusType", 2);
        return view(consult, adviser);
    }

    /** Either side may end it: the adviser from the chat, the student while it still waits. */
    private JsonElement end(JsonObject me, JsonObject consult) {
        String id = Server.str(me, "id");
        if (!id.equals(Server.str(consult, "student")) && !id.equals(Server.str(consult, "adviser"))) {
            throw new ApiError("این مشاوره متعلق به شما نیست");
        }
        if (Server.num(consult, "statusType") == 3) throw new ApiError("این مشاوره قبلا به پایان رسیده است");
        consult.addProperty("statusType", 3);
        return view(consult, me);
    }

    /** Coins to gems or gems to coins at data "coinsPerGem"; answers the user with the new balances. */
    private JsonElement convert(JsonObject me, int amount, boolean coinToGem) {
        int rate = Server.num(server.data, "coinsPerGem");
        String from = coinToGem ? "coin" : "gem";
        if (amount <= 0 || (coinToGem && amount % rate != 0)) throw new ApiError("مقداری برای تبدیل یافت نشد");
        if (amount > Server.num(me, from)) {
            throw new ApiError(coinToGem ? "تعداد سکه شما برای تبدیل کافی نیست!" : "تعداد الماس شما برای تبدیل کافی نیست!");
        }
        me.addProperty(from, Server.num(me, from) - amount);
        if (coinToGem) {
            me.addProperty("gem", Server.num(me, "gem") + amount / rate);
        } else {
            me.addProperty("coin", Server.num(me, "coin") + amount * rate);
        }
        return me;
    }

    private JsonObject adviser(JsonObject me) {
        if (!Server.bool(me, "adviser")) throw new ApiError("این بخش فقط برای مشاوران است");
        return me;
    }

    private JsonObject consult(JsonObject form) {
        for (JsonElement consult : consults) {
            if (Server.num(consult.getAsJsonObject(), "id") == Server.num(form, "id")) return consult.getAsJsonObject();
        }
        throw new ApiError("این مشاوره یافت نشد");
    }

    private JsonObject latest(String student) {
        for (int i = consults.size() - 1; i >= 0; i--) {
            if (student.equals(Server.str(consults.get(i).getAsJsonObject(), "student"))) return consults.get(i).getAsJsonObject();
        }
        return null;
    }

    /** The consult as UserConsult JSON; its "user" is the other side (null while no adviser has it). */
    private JsonObject view(JsonObject consult, JsonObject viewer) {
        int status = Server.num(consult, "statusType");
        JsonObject out = new JsonObject();
        out.addProperty("id", Server.num(consult, "id"));
        out.addProperty("statusType", status);
        out.addProperty("status", STATUS[status - 1]);
        out.addProperty("createDate", Server.str(consult, "createDate"));
        out.addProperty("isRated", false);
        boolean student = Server.str(viewer, "id").equals(Server.str(consult, "student"));
        JsonObject other = server.userById(Server.str(consult, student ? "adviser" : "student"));
        if (other != null) {
            JsonObject friend = new JsonObject();
            for (String key : new String[]{"id", "name", "family", "userName", "image", "crossSection"}) {
                if (other.has(key)) friend.add(key, other.get(key));
            }
            out.add("user", friend);
        }
        return out;
    }
}
