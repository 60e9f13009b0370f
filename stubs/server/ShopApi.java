/*
 * Part of the backend stand-in (see Server.java): the shop. Product categories come from data.json;
 * the products (the operator's, from data.json, and those users sell) are kept in memory and seen by
 * every user; orders are kept per user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Server.ApiError;

class ShopApi {
    /** Products per GetProducts page. */
    static final int PAGE_SIZE = 12;

    private final Server server;
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();

    ShopApi(Server server) {
        this.server = server;
        // The operator's products are listed at once; their images are stored as sold images are.
        for (JsonElement item : server.data.getAsJsonArray("products")) {
            JsonObject product = item.getAsJsonObject().deepCopy();
            product.addProperty("image", server.putImage("product", product.get("image")));
            product.addProperty("confirmed", true);
            products.add(product);
        }
        server.routes.put("ClientContent/GetProductCategories", r -> server.select("productCategories", null, 0));
        server.routes.put("ClientContent/GetProducts", r -> page(r.object()));
        server.routes.put("ClientContent/GetMyProduct", r -> mine(r.me()));
        server.routes.put("ClientContent/SellMyProduct", r -> sell(r.me(), r.object()));
        server.routes.put("ClientContent/SendOrder", r -> order(r.me(), r.object()));
    }

    /** One page of the listed products, newest first, narrowed by title and category when given. */
    private JsonElement page(JsonObject filter) {
        String title = Server.str(filter, "title");
        int category = Server.num(filter.has("productCategory") ? filter.getAsJsonObject("productCategory") : null, "id");
        int page = Math.max(1, Server.num(filter, "page"));
        List<JsonObject> found = new ArrayList<>();
        for (int i = products.size() - 1; i >= 0; i--) {
            JsonObject product = products.get(i);
            if (!Server.bool(product, "confirmed")) continue;
            if (title != null && !Server.str(product, "title").toLowerCase().contains(title.trim().toLowerCase())) continue;
            if (category != 0 && categoryOf(product) != category) continue;
            found.add(product);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            out.add(shown(found.get(i)));
        }
        return out;
    }

    private JsonElement mine(JsonObject me) {
        JsonArray out = new JsonArray();
        for (int i = products.size() - 1; i >= 0; i--) {
            if (Server.str(me, "id").equals(sellerId(products.get(i)))) out.add(shown(products.get(i)));
        }
        return out;
    }

    /** Stores a product the user sells; an instant sale is listed at once, others wait for approval. */
    private JsonElement sell(JsonObject me, JsonObject form) {
        String title = Server.str(form, "title");
        String description = Server.str(form, "description");
        String price = Server.str(form, "price");
        if (title == null || title.trim().length() < 3 || title.length() > 30) throw new ApiError("نام را صحیح وارد نمایید");
        if (description == null || description.trim().length() < 3) throw new ApiError("توضیحات نمیتواند کمتر از سه حرف باشد");
        if (price == null || !price.matches("\\d{4,15}")) throw new ApiError("قیمت را صحیح وارد نمایید");
        JsonObject category = null;
        int categoryId = form.has("productCategory") ? Server.num(form.getAsJsonObject("productCategory"), "id") : 0;
        for (JsonElement item : server.select("productCategories", "id", categoryId)) category = item.getAsJsonObject();
        if (category == null) throw new ApiError("لطفا دسته بندی را انتخاب کنید");
        boolean instant = Server.bool(form, "instant");
        if (instant && Server.num(me, "coin") <= 3) throw new ApiError("سکه کافی ندارید");
        String image = server.putImage("product", form.get("image"));
        if (image == null) throw new ApiError("برای محصول یک عکس انتخاب نمایید");

        JsonObject product = new JsonObject();
        product.addProperty("id", Integer.parseInt(server.newId()));
        product.addProperty("title", title.trim());
        product.addProperty("price", price);
        product.addProperty("description", description.trim());
        product.addProperty("image", image);
        product.add("productCategory", category.deepCopy());
        product.addProperty("instant", instant);
        JsonObject seller = new JsonObject();
        seller.addProperty("id", Server.str(me, "id"));
        product.add("user", seller);
        product.addProperty("confirmed", instant);
        products.add(product);
        return Server.ok(instant ? "محصول شما در فروشگاه قرار گرفت" : "محصول شما ثبت شد و پس از تایید در فروشگاه قرار می گیرد");
    }

    /** Keeps the order with the listed products it names and their current prices. */
    private JsonElement order(JsonObject me, JsonObject form) {
        String address = Server.str(form, "address");
        if (address == null || address.trim().length() < 10) throw new ApiError("آدرس را صحیح وارد نمایید");
        JsonArray lines = new JsonArray();
        long total = 0;
        if (form.has("cart") && form.get("cart").isJsonArray()) {
            for (JsonElement item : form.getAsJsonArray("cart")) {
                JsonObject line = item.getAsJsonObject();
                JsonObject product = byId(Server.num(line, "productId"));
                int count = Server.num(line, "count");
                if (product == null || !Server.bool(product, "confirmed")) throw new ApiError("این محصول دیگر در فروشگاه نیست");
                if (count < 1) throw new ApiError("تعداد محصول را صحیح وارد نمایید");
                JsonObject kept = new JsonObject();
                kept.addProperty("productId", Server.num(product, "id"));
                kept.addProperty("count", count);
                kept.addProperty("price", Server.str(product, "price"));
                lines.add(kept);
                total += count * Long.parseLong(Server.str(product, "price"));
            }
        }
        if (lines.size() == 0) throw new ApiError("سبد خرید شما خالی است");
        JsonObject order = new JsonObject();
        order.addProperty("id", Integer.parseInt(server.newId()));
        order.addProperty("userId", Server.str(me, "id"));
        order.addProperty("address", address.trim());
        order.add("cart", lines);
        order.addProperty("total", total);
        orders.add(order);
        JsonObject reply = Server.ok("سفارش شماره " + Server.num(order, "id") + " به مبلغ " + total + " ریال ثبت شد");
        reply.addProperty("id", Server.num(order, "id"));
        return reply;
    }

    private JsonObject byId(int id) {
        for (JsonObject product : products) {
            if (Server.num(product, "id") == id) return product;
        }
        return null;
    }

    private static int categoryOf(JsonObject product) {
        return product.has("productCategory") ? Server.num(product.getAsJsonObject("productCategory"), "id") : 0;
    }

    private static String sellerId(JsonObject product) {
        return product.has("user") && product.get("user").isJsonObject() ? Server.str(product.getAsJsonObject("user"), "id") : null;
    }

    /** The product as the app reads it: the seller's public details in place of the seller id. */
    private JsonObject shown(JsonObject product) {
        JsonObject out = product.deepCopy();
        out.remove("confirmed");
        for (JsonElement category : server.select("productCategories", "id", categoryOf(product))) out.add("productCategory", category);
        JsonObject seller = server.userById(sellerId(product));
        out.remove("user");
        if (seller != null) {
            JsonObject user = new JsonObject();
            for (String key : new String[]{"id", "name", "family", "mobile"}) user.add(key, seller.get(key));
            out.add("user", user);
        }
        return out;
    }
}
