/*
 * Part of the backend stand-in (see Server.java): the learning contents of the content groups
 * (text/PDF, audio, video and question sheets). Their files are made here at start and served
 * under /Files; each content's url points at its file.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import server.Server.ApiError;

class LearnApi {
    private static final int TEXT = 1, AUDIO = 2, VIDEO = 3, QUESTION = 4;
    private final Server server;

    LearnApi(Server server) {
        this.server = server;
        for (JsonElement item : server.data.getAsJsonArray("contents")) {
            JsonObject content = item.getAsJsonObject();
            int id = Server.num(content, "id");
            int type = Server.num(content, "type");
            String url;
            if (type == AUDIO) url = server.putFile("content-" + id + ".wav", wav(440 + 20 * id));
            else if (type == VIDEO) url = server.putFile("content-" + id + ".mp4", mp4());
            else url = server.putFile("content-" + id + ".pdf", pdf(Server.num(content, "pages"), "Content " + id));
            content.addProperty("url", url);
        }
        server.routes.put("ClientContent/GetAllContents", r -> {
            r.me();
            return contents(r.object());
        });
    }

    /** The contents of the filter's group, of its type (of every type when it names none). */
    private JsonElement contents(JsonObject filter) {
        int groupId = Server.num(filter, "groupId");
        if (server.select("contentGroups", "id", groupId).size() == 0) throw new ApiError("این درس پیدا نشد");
        int type = Server.num(filter, "type");
        JsonArray out = new JsonArray();
        for (JsonElement item : server.select("contents", "groupId", groupId)) {
            if (type == 0 || Server.num(item.getAsJsonObject(), "type") == type) out.add(item.deepCopy());
        }
        return out;
    }

    /** A valid PDF of the given number of pages (at least one), each naming itself, with its xref table. */
    static byte[] pdf(int pages, String title) {
        pages = Math.max(1, pages);
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        String[] objects = new String[3 + 2 * pages];
        objects[0] = "<</Type/Catalog/Pages 2 0 R>>";
        objects[1] = "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>";
        objects[2] = "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 40 500 Td (" + title + " - page " + (i + 1) + " of " + pages + ") Tj ET";
            objects[3 + 2 * i] = "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 595]/Resources<</Font<</F1 3 0 R>>>>/Contents " + (5 + 2 * i) + " 0 R>>";
            objects[4 + 2 * i] = "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream";
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Twelve seconds of a sine tone as 8 kHz, 8-bit mono PCM in a WAV file. */
    static byte[] wav(int hertz) {
        int rate = 8000, length = 12 * rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        int32(out, 36 + length);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        int32(out, 16);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(0);
        int32(out, rate);
        int32(out, rate);
        out.write(1);
        out.write(0);
        out.write(8);
        out.write(0);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        int32(out, length);
        for (int i = 0; i < length; i++) out.write(128 + (int) (100 * Math.sin(2 * Math.PI * hertz * i / rate)));
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) out.write(value >>> (8 * i));
    }

    /** The file-type box an MP4 file starts with; the player under test never decodes it. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32be(out, 24);
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        int32be(out, 0x200);
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static void int32be(ByteArrayOutputStream out, int value) {
        for (int i = 3; i >= 0; i--) out.write(value >>> (8 * i));
    }
}
