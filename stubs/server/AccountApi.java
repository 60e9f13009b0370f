/*
 * Part of the backend stand-in (see Server.java): sign-up, log-in with a confirmation code, the
 * user's profile and report card, and the province, city and branch lists.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.Server.ApiError;

class AccountApi {
    private final Server server;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountApi(Server server) {
        this.server = server;
        server.routes.put("Client/Register", r -> register(r.object()));
        server.routes.put("Client/Login", r -> sendCode(known(r.object())));
        server.routes.put("Client/ResendConfirmCode", r -> sendCode(known(r.object())));
        server.routes.put("Client/ConfirmCode", r -> confirm(r.object()));
        server.routes.put("Client/GetUserInfo", r -> r.me());
        server.routes.put("Client/EditProfile", r -> edit(r.me(), r.object()));
        server.routes.put("Client/UploadReportCard", r -> reportCard(r.me(), r.object()));
        server.routes.put("ClientContent/GetAllProvince", r -> server.select("provinces", null, 0));
        server.routes.put("ClientContent/GetAllCities", r -> {
            int province = Server.num(r.object(), "provinceId");
            return server.select("cities", province == 0 ? null : "parentId", province);
        });
        server.routes.put("Client/GetEducationBranches", r -> {
            int grade = Server.num(r.object(), "grade");
            return server.select("educationBranches", grade == 0 ? null : "grade", grade);
        });
        server.files.put("Home/DownloadApk", apk(Server.num(server.data, "versionCode")));
    }

    private JsonElement register(JsonObject form) {
        String mobile = Server.str(form, "mobile");
        if (mobile == null || !mobile.matches("09\\d{9}")) throw new ApiError("شماره موبایل را صحیح وارد نمایید");
        if (server.userByMobile(mobile) != null) throw new ApiError("این شماره قبلا ثبت شده است، از گزینه ورود استفاده کنید");
        for (JsonObject other : server.users) {
            if (Server.str(form, "userName") != null && Server.str(form, "userName").equalsIgnoreCase(Server.str(other, "userName"))) {
                throw new ApiError("این نام کاربری قبلا انتخاب شده است");
            }
        }
        JsonObject user = form.deepCopy();
        user.remove("confirmCode");
        user.remove("token");
        user.addProperty("id", server.newId());
        user.addProperty("coin", Server.num(server.data, "giftCoin"));
        user.addProperty("gem", 0);
        user.addProperty("point", 0);
        user.addProperty("rank", 1);
        user.addProperty("countOfPointForNextRank", Server.num(server.data, "pointsPerRank"));
        user.addProperty("freeConsultCount", Server.num(server.data, "freeConsults"));
        user.addProperty("registerFirst", false);
        server.users.add(user);
        JsonObject inviter = server.userByMobile(Server.str(form, "inviterPhoneNumber"));
        if (inviter != null) inviter.addProperty("coin", Server.num(inviter, "coin") + Server.num(server.data, "inviteCoin"));
        return sendCode(user);
    }

    private JsonObject known(JsonObject form) {
        JsonObject user = server.userByMobile(Server.str(form, "mobile"));
        if (user == null) throw new ApiError("این کاربر وجود ندارد");
        return user;
    }

    /** Makes a new 4-digit code for the user; the SMS gateway is not rebuilt, so it goes to the log. */
    private JsonElement sendCode(JsonObject user) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(Server.str(user, "mobile"), code);
        Server.log("confirmation code for " + Server.str(user, "mobile") + ": " + code);
        return Server.ok("کد تایید به شماره " + Server.str(user, "mobile") + " ارسال شد");
    }

    private JsonElement confirm(JsonObject form) {
        JsonObject user = known(form);
        String code = codes.get(Server.str(user, "mobile"));
        if (code == null || !code.equals(Server.str(form, "confirmCode"))) throw new ApiError("کد تایید اشتباه است");
        codes.remove(Server.str(user, "mobile"));
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject reply = user.deepCopy();
        user.addProperty("registerFirst", true);
        return reply;
    }

    private JsonElement edit(JsonObject user, JsonObject form) {
        for (String key : new String[]{"name", "family", "birthDate", "cityId", "provinceId"}) {
            if (form.has(key) && !form.get(key).isJsonNull()) user.add(key, form.get(key));
        }
        String image = Server.str(form, "image");
        if (image != null && !image.isEmpty() && !image.startsWith("http")) user.addProperty("image", server.putImage("avatar", form.get("image")));
        return user;
    }

    private JsonElement reportCard(JsonObject user, JsonObject form) {
        String image = server.putImage("report-card", form.get("reportCardImage"));
        if (image == null) throw new ApiError("تصویر کارنامه را انتخاب کنید");
        user.addProperty("reportCardImage", image);
        user.addProperty("sentReportCard", true);
        return Server.ok("کارنامه شما ارسال شد و پس از بررسی تایید می شود");
    }

    /** The update package served at /Home/DownloadApk, made here as a small archive. */
    private static byte[] apk(int versionCode) {
        // The archive holds only a version.txt entry, so Android's package installer cannot
        // install it, unlike a real APK, which must also carry an AndroidManifest.xml and compiled
        // code.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionCode=" + versionCode).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.finish();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
