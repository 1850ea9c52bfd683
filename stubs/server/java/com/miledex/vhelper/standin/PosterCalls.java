/*
 * Part of the stand-in for the app's own server (see StandInServer): the poster calls of
 * PosterHttpManger on https://api.example/ and https://test-api.example/ (holidays, poster lists paged and
 * filtered), and https://static.example/ (the fonts json and font files, thumbnails, template zips).
 * Holidays, posters and fonts come from data/posters.json; each poster's zip is built at start from its
 * template folder in data/templates (TemplateZips); the font files are copies of a font this machine has
 * (-Dstandin.fonts, default /usr/share/fonts), read at start.
 */
package com.miledex.vhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miledex.vhelper.standin.StandInServer.Call;
import com.miledex.vhelper.standin.StandInServer.Reply;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class PosterCalls {

    private static final String STATIC = "https://static.example";

    private final StandInServer server;
    private final JSONObject data;
    private final File templates;
    private final Map<String, byte[]> zips = new HashMap<>();   // poster id -> zip as served
    private final Map<String, byte[]> fonts = new HashMap<>();  // enname -> font file
    volatile boolean noHolidays;                                 // a test's StandInServer.noHolidays

    PosterCalls(StandInServer server, File dataDir, JSONObject data) throws IOException {
        this.server = server;
        this.data = data;
        this.templates = new File(dataDir, "templates");
        for (JSONObject poster : posters(p -> true)) {
            zips.put(poster.getString("id"), TemplateZips.served(new File(templates, poster.getString("template")), poster.getString("id")));
        }
        loadFonts();
    }

    Map<String, Call> calls() {
        Map<String, Call> calls = new LinkedHashMap<>();
        calls.put("/ptu/holi/currrecommendwithhb", (path, p) -> recommended());
        calls.put("/ptu/holi/list", (path, p) -> Reply.ok(noHolidays ? "" : holidays(false)));
        calls.put("/ptu/label/getbylabelid", (path, p) -> page(p, x -> x.getJSONArray("labels").contains(p.get("labelid"))));
        calls.put("/ptu/holi/getbyholidayid", (path, p) -> page(p, x -> x.getString("holidayid").equals(p.get("holidayid"))));
        calls.put("/ptu/placement/getbylabelid", (path, p) -> page(p, x -> x.getJSONArray("places").contains(p.get("placeid"))));
        calls.put("/ptu/getbykeyword", (path, p) -> page(p, x -> !p.getOrDefault("keyword", "").isEmpty()
                && (x.getString("title") + " " + x.getString("keywords")).contains(p.get("keyword"))));
        calls.put("/ptu/getbytype", (path, p) -> page(p, null));
        calls.put("/ptu/label/hellowithchicken", (path, p) -> hello());
        calls.put("/static/font/ptu.json", (path, p) -> Reply.ok(fontList()));
        calls.put("/static/font/files/", (path, p) -> file(fonts.get(name(path, ".ttf")), "font/ttf", path));
        calls.put("/static/font/pic/", (path, p) -> Reply.bytes("image/png", StandInServer.PNG));
        calls.put("/ptu/thumb/", (path, p) -> thumb(path));
        calls.put("/ptu/zip/", (path, p) -> file(zips.get(name(path, ".zip")), "application/zip", path));
        return calls;
    }

    // ---- holidays

    /** Holidays with recommend 1, the nearest first, each with its posters (the app shows 5). */
    private Reply recommended() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> holiday : holidays(true)) {
            if (Integer.valueOf(1).equals(holiday.get("recommend"))) {
                String id = (String) holiday.get("id");
                List<Map<String, Object>> previews = new ArrayList<>();
                for (JSONObject poster : posters(x -> "poster".equals(x.getString("type")) && id.equals(x.getString("holidayid")))) {
                    previews.add(preview(poster));
                }
                holiday.put("list", previews);
                list.add(holiday);
            }
        }
        return Reply.ok(list);
    }

    /**
     * V3LabelsBean of every holiday. currholiday "yyyy-MM-dd": this year's date, or (next) the coming
     * one, nearest first. timedistance: 0 passed this year, 1 the nearest coming one, 2 later ones.
     */
    private List<Map<String, Object>> holidays(boolean next) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> list = new ArrayList<>();
        JSONArray holidays = data.getJSONArray("holidays");
        for (int i = 0; i < holidays.size(); i++) {
            JSONObject h = holidays.getJSONObject(i);
            LocalDate date = LocalDate.parse(today.getYear() + "-" + h.getString("date"));
            if (next && date.isBefore(today)) {
                date = date.plusYears(1);
            }
            String id = h.getString("id");
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id);
            bean.put("title", h.getString("title"));
            bean.put("subtitle", h.getString("subtitle"));
            bean.put("currholiday", date.toString());
            bean.put("mcount", posters(x -> "poster".equals(x.getString("type")) && id.equals(x.getString("holidayid"))).size());
            bean.put("timedistance", date.isBefore(today) ? 0 : 2);
            bean.put("recommend", h.getIntValue("recommend"));
            bean.put("updatetime", data.getLongValue("updatetime"));
            list.add(bean);
        }
        list.sort(Comparator.comparing(b -> (String) b.get("currholiday")));
        for (Map<String, Object> bean : list) {
            if (Integer.valueOf(2).equals(bean.get("timedistance"))) {
                bean.put("timedistance", 1);
                break;
            }
        }
        return list;
    }

    // ---- poster lists

    /**
     * One page (pageno from 1, pagesize from data) of the posters that pass the filter; extradata = the
     * number of pages. With no filter (getbytype) the type parameter chooses; otherwise type "poster".
     * mtype "hot" (what the app sends) or empty takes every mtype.
     */
    private Reply page(Map<String, String> p, Predicate<JSONObject> filter) {
        String type = filter == null ? p.getOrDefault("type", "") : "poster";
        String mtype = p.getOrDefault("mtype", "");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (JSONObject poster : posters(x -> type.equals(x.getString("type")) && (filter == null || filter.test(x)))) {
            Map<String, Object> preview = preview(poster);
            if (mtype.isEmpty() || "hot".equals(mtype) || mtype.equals(preview.get("mtype"))) {
                matches.add(preview);
            }
        }
        int size = data.getIntValue("pagesize");
        int pages = (matches.size() + size - 1) / size;
        int pageno;
        try {
            pageno = Math.max(1, Integer.parseInt(p.getOrDefault("pageno", "1")));
        } catch (NumberFormatException e) {
            pageno = 1;
        }
        int from = Math.min(matches.size(), (pageno - 1) * size);
        Map<String, Object> bean = StandInServer.bean("1", "", new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + size))));
        bean.put("extradata", pages);
        return Reply.json(bean);
    }

    private Reply hello() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JSONObject poster : posters(x -> "poster".equals(x.getString("type")))) {
            Map<String, Object> preview = preview(poster);
            preview.put("chickentext", poster.getString("title"));
            preview.put("boticon", preview.get("thumb"));
            preview.put("botname", poster.getString("title"));
            list.add(preview);
        }
        Map<String, Object> hello = new LinkedHashMap<>();
        hello.put("list", list);
        return Reply.ok(hello);
    }

    /** V3PreViewBean of a poster: its template's preview.json plus where to get its thumbnail and zip. */
    private Map<String, Object> preview(JSONObject poster) {
        String id = poster.getString("id");
        JSONObject template;
        try {
            template = StandInServer.readJson(new File(new File(templates, poster.getString("template")), "preview.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] zip = zips.get(id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("thumb", STATIC + "/ptu/thumb/" + id + ".png");
        bean.put("zipurl", STATIC + "/ptu/zip/" + id + ".zip");
        bean.put("zipmd5", TemplateZips.md5(zip));
        bean.put("size", String.valueOf((zip.length + 1023) / 1024));
        bean.put("mtype", template.getString("mtype"));
        bean.put("needfont", neededFonts(template.getJSONArray("needfont")));
        bean.put("price", poster.getString("price"));
        bean.put("maxpic", template.getIntValue("maxpic"));
        bean.put("minpic", template.getIntValue("minpic"));
        bean.put("width", template.getString("width"));
        bean.put("height", template.getString("height"));
        return bean;
    }

    private List<JSONObject> posters(Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray posters = data.getJSONArray("posters");
        for (int i = 0; i < posters.size(); i++) {
            if (filter.test(posters.getJSONObject(i))) {
                list.add(posters.getJSONObject(i));
            }
        }
        return list;
    }

    private Reply thumb(String path) throws IOException {
        String id = name(path, ".png");
        for (JSONObject poster : posters(x -> x.getString("id").equals(id))) {
            File thumb = new File(new File(templates, poster.getString("template")), "thumb.png");
            return Reply.bytes("image/png", Files.readAllBytes(thumb.toPath()));
        }
        return Reply.notFound(path);
    }

    // ---- fonts

    /** needfont: a JSON array string of the template's fonts [{enname, url, size (KB)}], "[]" for none. */
    private String neededFonts(JSONArray ennames) {
        JSONArray list = new JSONArray();
        for (int i = 0; ennames != null && i < ennames.size(); i++) {
            String enname = ennames.getString(i);
            byte[] file = fonts.get(enname);
            JSONObject font = new JSONObject();
            font.put("enname", enname);
            font.put("url", STATIC + "/static/font/files/" + enname + ".ttf");
            font.put("size", file == null ? 0 : (file.length + 1023) / 1024);
            list.add(font);
        }
        return list.toJSONString();
    }

    /** FamilyGoodsBean list: each font's file and preview picture on static.example. */
    private List<Map<String, Object>> fontList() {
        List<Map<String, Object>> list = new ArrayList<>();
        JSONArray fonts = data.getJSONArray("fonts");
        for (int i = 0; i < fonts.size(); i++) {
            JSONObject f = fonts.getJSONObject(i);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("enname", f.getString("enname"));
            bean.put("cnname", f.getString("cnname"));
            bean.put("lang", f.getString("lang"));
            bean.put("url", STATIC + "/static/font/files/" + f.getString("enname") + ".ttf");
            bean.put("picurl", STATIC + "/static/font/pic/" + f.getString("enname") + ".png");
            list.add(bean);
        }
        return list;
    }

    /** Each font of the data is a copy of the machine's font file of that name, else of any .ttf it has. */
    private void loadFonts() throws IOException {
        Path root = Paths.get(System.getProperty("standin.fonts", "/usr/share/fonts"));
        List<Path> machine = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                machine = walk.filter(f -> f.toString().toLowerCase().endsWith(".ttf")).sorted().collect(Collectors.toList());
            }
        }
        JSONArray list = data.getJSONArray("fonts");
        for (int i = 0; i < list.size(); i++) {
            JSONObject f = list.getJSONObject(i);
            Path file = machine.isEmpty() ? null : machine.get(0);
            for (Path each : machine) {
                if (each.getFileName().toString().equals(f.getString("file"))) {
                    file = each;
                }
            }
            if (file == null) {
                server.log("no .ttf font under " + root + ": font " + f.getString("enname") + " is not served");
            } else {
                fonts.put(f.getString("enname"), Files.readAllBytes(file));
            }
        }
    }

    // ---- helpers

    /** "/ptu/zip/101.zip" -> "101". */
    private static String name(String path, String suffix) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    private static Reply file(byte[] bytes, String type, String path) {
        return bytes == null ? Reply.notFound(path) : Reply.bytes(type, bytes);
    }
}
