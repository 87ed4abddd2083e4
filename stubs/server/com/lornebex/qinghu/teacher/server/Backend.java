// Part of the server stand-in: the backend's in-memory state, seeded from stubs/server/seed.json,
// and the logic of every call of the app's Retrofit interface (net.ApiService).
package com.lornebex.qinghu.teacher.server;

import com.google.gson.annotations.SerializedName;
import com.lornebex.qinghu.teacher.server.StandInServer.Call;
import com.lornebex.qinghu.teacher.server.StandInServer.Part;
import com.lornebex.qinghu.teacher.server.StandInServer.Reply;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The backend: state and answers. Every JSON answer is {code, message, data} with code 200 when done;
 * a refused call answers HTTP 200 with another code and the reason in message (the models toast it).
 * The session is the cookie SESSION that the login calls set (the token of the answered DBUser).
 * Times are epoch milliseconds of this JVM's clock (under Robolectric, the app's clock too).
 */
final class Backend {

    static final String SEED = "stubs/server/seed.json";
    static final long HOUR = 3_600_000L;
    static final long DAY = 24 * HOUR;
    private static final long CODE_LIFE = 5 * 60_000L;

    private final String base;
    private final Seed seed;
    private final Map<String, Function<Call, Reply>> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    private final List<byte[]> behaviorLogs = new ArrayList<>();
    private final List<Message> studentMessages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String lastSmsCode;
    private int nextId = 1;

    Backend(String base) {
        this.base = base;
        this.seed = loadSeed();
        long today = startOfDay(now());
        for (Plan plan : seed.plans) {
            AccBook book = accBook(plan.bookId);
            plan.beginTime = today + plan.beginDay * DAY;
            plan.pushTimes = schedule(plan.beginTime + plan.pushHour * HOUR, plan.pushRate, book.checkpoints.size());
            if (plan.pushType != 1) {
                plan.answerBeginHour = 0;
                plan.answerEndHour = 23;
            }
            plan.level = 3;
            plan.suspendTime = plan.stopStatus == 0 ? today + plan.suspendDay * DAY : 0;
        }
        for (Message message : seed.messages) {
            message.createTime = today + message.day * DAY + 9 * HOUR;
        }
        for (Order order : seed.orders) {
            order.createTime = today + order.day * DAY + 10 * HOUR;
        }
        routes();
    }

    private static Seed loadSeed() {
        Path path = Paths.get(SEED);
        try (Reader reader = java.nio.file.Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return StandInServer.GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("the server stand-in reads its seed from " + path.toAbsolutePath()
                    + " (run from the project root)", e);
        }
    }

    synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /* ================================================================ routing */

    private void routes() {
        // account
        routes.put("POST app/login", this::login);
        routes.put("POST app/login/code", this::verifyCodeLogin);
        routes.put("POST app/verifyCode/send", this::sendVerifyCode);
        routes.put("POST app/verifyCode/check", this::checkVerifyCode);
        routes.put("POST app/register", this::register);
        routes.put("POST app/password/update", this::updatePassword);
        routes.put("POST app/user/orgInfo", this::updateOrgInfo);
        routes.put("GET app/schools", this::schools);
        routes.put("GET app/areas", this::areas);
        routes.put("GET app/user/profile", this::profile);
        routes.put("POST app/user/avatar", this::uploadAvatar);
        // messages
        routes.put("GET app/message/count", this::messageCount);
        routes.put("GET app/messages", this::messages);
        routes.put("POST app/messages/read", this::readMessages);
        // home page
        routes.put("GET app/homepage", this::homePage);
        routes.put("GET app/homepage/hotBooks", c -> bookSection(b -> b.hot));
        routes.put("GET app/homepage/books", c -> bookSection(b -> b.chapters == null));
        routes.put("GET app/homepage/audioBooks", c -> bookSection(b -> b.chapters != null));
        routes.put("GET app/homepage/brilliantBooks", this::bookLists);
        routes.put("GET app/homepage/videos", this::videos);
        // books, search, orders
        routes.put("GET app/search/books", this::searchBooks);
        routes.put("GET app/books/hot", this::hotBooks);
        routes.put("GET app/order/info", this::orderInfo);
        routes.put("GET app/orders", this::orders);
        routes.put("POST app/pay/ali", c -> placeOrder(c, 2));
        routes.put("POST app/pay/wx", c -> placeOrder(c, 1));
        routes.put("POST app/pay/paid", this::orderPaid);
        routes.put("GET app/book/info", this::bookInfo);
        routes.put("POST app/bookshelf/add", this::addToShelf);
        routes.put("GET app/bookshelf", this::shelf);
        routes.put("POST app/bookshelf/delete", this::removeFromShelf);
        routes.put("GET app/audio/info", this::audioInfo);
        routes.put("POST app/audio/progress", this::audioProgress);
        routes.put("POST app/feedback", this::feedback);
        routes.put("POST app/upload/image", this::uploadImage);
        // tasks and community
        routes.put("POST app/task", this::releaseTask);
        routes.put("POST app/task/edit", this::editTask);
        routes.put("GET app/task/info", this::taskInfo);
        routes.put("GET app/task/answer", this::studentTask);
        routes.put("POST app/task/review", this::reviewHomework);
        routes.put("POST app/task/delete", this::deleteTask);
        routes.put("POST app/community/topic", this::publishTopic);
        routes.put("GET app/community/talks", this::topicTalks);
        routes.put("POST app/community/talk", this::sendTalk);
        routes.put("POST app/community/topic/delete", this::deleteTopic);
        routes.put("POST app/community/topic/update", this::updateTopic);
        // accompany-read plans
        routes.put("GET app/accompany/classes", this::teachClasses);
        routes.put("GET app/accompany/books", this::accompanyBooks);
        routes.put("POST app/accompany/plan", this::submitPlan);
        routes.put("POST app/accompany/plan/edit", this::editPlan);
        routes.put("GET app/accompany/config", this::defaultConfig);
        routes.put("GET app/accompany/checkpoints", this::planCheckpoints);
        routes.put("GET app/accompany/accuracy", this::accuracy);
        routes.put("GET app/accompany/plans", this::plans);
        routes.put("GET app/accompany/plan/info", this::planInfo);
        routes.put("POST app/accompany/plan/delete", this::deletePlan);
        routes.put("POST app/accompany/plan/status", this::planStatus);
        routes.put("GET app/accompany/plan/top", this::planTop);
        routes.put("GET app/accompany/answer/details", this::answerDetails);
        routes.put("GET app/accompany/answer/user", this::userAnswers);
        routes.put("POST app/accompany/message", this::messageStudents);
        routes.put("GET app/accompany/read/details", this::readDetails);
        routes.put("POST app/accompany/preview/checkpoints", this::previewCheckpoints);
        routes.put("GET app/accompany/preview/checkpoint/info", this::previewCheckpointInfo);
        // behaviour-log upload (APIConfig.SERVER_UPLOAD_URI)
        routes.put("POST behavior/upload", this::behaviorUpload);
    }

    synchronized Reply answer(Call call) {
        String method = "HEAD".equals(call.method) ? "GET" : call.method;
        Function<Call, Reply> route = routes.get(method + " " + call.path);
        if (route != null) {
            return route.apply(call);
        }
        if ("GET".equals(method) && call.path.startsWith("files/")) {
            return file(call.path.substring("files/".length()));
        }
        if ("GET".equals(method) && (call.path.equals("web") || call.path.startsWith("web/"))) {
            return webPage(call);
        }
        return Reply.json(404, result(404, "没有这个接口：" + call.method + " /" + call.path, null));
    }

    /* ================================================================ answers */

    static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private static Reply ok(Object data) {
        return Reply.json(200, result(200, "成功", data));
    }

    private static Reply done(String message) {
        return Reply.json(200, result(200, message, null));
    }

    private static Reply refuse(int code, String message) {
        return Reply.json(200, result(code, message, null));
    }

    private static Reply notSignedIn() {
        return refuse(401, "登录已失效，请重新登录");
    }

    /**
     * A map from alternating keys and values.
     */
    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Page {@code page} (from 1) of {@code size} rows: {list, paging{isFirstPage, isLastPage, indexPage}}.
     * A size below 1 means the whole list as one page.
     */
    private static Map<String, Object> page(List<?> all, int page, int size) {
        if (size < 1) {
            size = Math.max(1, all.size());
            page = 1;
        }
        page = Math.max(1, page);
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("list", new ArrayList<>(all.subList(from, to)),
                "paging", obj("isFirstPage", page == 1, "isLastPage", to >= all.size(), "indexPage", page,
                        "pageSize", size, "total", all.size()));
    }

    /* ================================================================ account */

    private User currentUser(Call call) {
        String token = call.cookies.get("SESSION");
        if (token == null || !sessions.containsKey(token)) {
            token = call.authorization != null ? call.authorization : call.param("Authorization");
        }
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : user(userId);
    }

    /** The first item that matches, or null. */
    private static <T> T first(List<T> items, Predicate<T> match) {
        for (T item : items) {
            if (match.test(item)) {
                return item;
            }
        }
        return null;
    }

    private User user(String userId) {
        return first(seed.users, user -> user.userId.equals(userId));
    }

    private User userByPhone(String phone) {
        return first(seed.users, user -> user.phone.equals(phone));
    }

    /**
     * Signs the user in: a new session token, the SESSION cookie, and the user as a DBUser. firstLanding
     * is answered once for a user with a school (the app then shows the first-login page).
     */
    private Reply signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.userId);
        user.token = token;
        Map<String, Object> dbUser = dbUser(user);
        if (!user.schoolId.isEmpty()) {
            user.firstLanding = false;
        }
        return ok(dbUser).header("Set-Cookie", "SESSION=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
    }

    private static Map<String, Object> dbUser(User user) {
        return obj("userId", user.userId, "schoolId", user.schoolId, "token", user.token,
                "firstLanding", user.firstLanding);
    }

    private Reply login(Call call) {
        String account = call.param("userName");
        String password = call.param("password");
        if (isEmpty(account) || isEmpty(password)) {
            return refuse(400, "请输入账号和密码");
        }
        for (User user : seed.users) {
            if (account.equals(user.userName) || account.equals(user.phone)) {
                if (!password.equals(user.password)) {
                    return refuse(400, "密码错误");
                }
                return signIn(user);
            }
        }
        return refuse(404, "账号不存在");
    }

    private Reply verifyCodeLogin(Call call) {
        String phone = call.param("phone");
        User user = phone == null ? null : userByPhone(phone);
        if (user == null) {
            return refuse(404, "该手机号未注册");
        }
        String wrong = checkCode(phone, call.param("code"), "login");
        if (wrong != null) {
            return refuse(400, wrong);
        }
        codes.remove(phone + "|login");
        return signIn(user);
    }

    /**
     * Issues a six-digit code for the phone and purpose, valid five minutes, and "sends" it: the SMS is
     * printed as the phone would show it, and kept for {@link StandInServer#getLastSmsCode()}.
     */
    private Reply sendVerifyCode(Call call) {
        String phone = call.param("phone");
        String purpose = call.param("purpose");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse(400, "请输入正确的手机号");
        }
        String use;
        if ("login".equals(purpose)) {
            use = "登录";
        } else if ("userRegister".equals(purpose)) {
            use = "注册";
        } else if ("updatePassword".equals(purpose)) {
            use = "找回密码";
        } else {
            return refuse(400, "未知的验证码用途");
        }
        if (!"userRegister".equals(purpose) && userByPhone(phone) == null) {
            return refuse(404, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "|" + purpose, new SmsCode(code, now() + CODE_LIFE));
        lastSmsCode = code;
        System.out.println("[短信 " + phone + "] 【青湖】您的验证码是" + code + "，用于" + use + "，5分钟内有效，请勿泄露。");
        return done("验证码已发送");
    }

    /**
     * Null when the code is the one issued for this phone and purpose and still valid, else the reason.
     */
    private String checkCode(String phone, String code, String purpose) {
        SmsCode issued = codes.get(phone + "|" + purpose);
        if (issued == null || issued.expiresAt < now()) {
            return "验证码已失效，请重新获取";
        }
        if (!issued.code.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    private Reply checkVerifyCode(Call call) {
        String phone = call.param("phone");
        String purpose = call.param("purpose");
        String wrong = checkCode(phone, call.param("code"), purpose);
        if (wrong != null) {
            return refuse(400, wrong);
        }
        User user = userByPhone(phone);
        if ("updatePassword".equals(purpose) && user == null) {
            return refuse(404, "该手机号未注册");
        }
        return ok(obj("phone", phone, "registered", user != null, "userName", user == null ? null : user.userName));
    }

    private Reply register(Call call) {
        String phone = call.param("phone");
        String password = call.param("password");
        if (userByPhone(phone) != null) {
            return refuse(400, "该手机号已注册，请直接登录");
        }
        String wrong = checkCode(phone, call.param("code"), "userRegister");
        if (wrong != null) {
            return refuse(400, wrong);
        }
        if (isEmpty(password)) {
            return refuse(400, "请设置密码");
        }
        codes.remove(phone + "|userRegister");
        User user = new User();
        user.userId = "t" + (2000 + nextId++);
        user.userName = phone;
        user.phone = phone;
        user.password = password;
        user.role = call.param("role");
        user.firstLanding = true;
        seed.users.add(user);
        return signIn(user);
    }

    private Reply updatePassword(Call call) {
        String phone = call.param("phone");
        String password = call.param("password");
        User user = userByPhone(phone);
        if (user == null) {
            return refuse(404, "该手机号未注册");
        }
        String wrong = checkCode(phone, call.param("code"), "updatePassword");
        if (wrong != null) {
            return refuse(400, wrong);
        }
        if (isEmpty(password)) {
            return refuse(400, "请设置密码");
        }
        codes.remove(phone + "|updatePassword");
        user.password = password;
        return done("密码修改成功");
    }

    /**
     * Sets what the request carries (null fields stay): the school by id, or a typed school name (found in
     * the town, or added to it); the grade and class (the class is found in the school, or added), which
     * becomes the teacher's own class among the classes taught; the name.
     */
    private Reply updateOrgInfo(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        OrgInfo request = call.body(OrgInfo.class);
        if (request == null) {
            return refuse(400, "缺少资料");
        }
        boolean completing = user.schoolId.isEmpty();
        if (!isEmpty(request.schoolId)) {
            if (school(request.schoolId) == null) {
                return refuse(404, "学校不存在");
            }
            changeSchool(user, request.schoolId);
        } else if (!isEmpty(request.schoolName)) {
            School school = null;
            for (School s : seed.schools) {
                if (s.name.equals(request.schoolName) && s.townId.equals(request.townId)) {
                    school = s;
                }
            }
            if (school == null) {
                if (isEmpty(request.townId)) {
                    return refuse(400, "请先选择地区");
                }
                school = new School();
                school.id = "sch" + (100 + nextId++);
                school.name = request.schoolName;
                school.provinceId = request.provinceId;
                school.cityId = request.cityId;
                school.townId = request.townId;
                seed.schools.add(school);
            }
            changeSchool(user, school.id);
        }
        if (!isEmpty(request.gradeName) && !isEmpty(request.className)) {
            School school = school(user.schoolId);
            if (school == null) {
                return refuse(400, "请先选择学校");
            }
            Clazz clazz = findOrAddClass(school, request.gradeName, request.className);
            user.classIds.remove(ownClassId(user));
            user.gradeName = request.gradeName;
            user.className = request.className;
            if (!user.classIds.contains(clazz.id)) {
                user.classIds.add(0, clazz.id);
            }
        }
        if (request.userName != null) {
            user.fullName = request.userName;
        }
        Map<String, Object> answer = dbUser(user);
        if (completing && !user.schoolId.isEmpty()) {
            // the app shows the first-login page once the registration is complete
            user.firstLanding = false;
        }
        return ok(answer);
    }

    private void changeSchool(User user, String schoolId) {
        if (!schoolId.equals(user.schoolId)) {
            user.schoolId = schoolId;
            user.classIds.clear();
        }
    }

    private Clazz findOrAddClass(School school, String gradeName, String className) {
        Grade grade = null;
        for (Grade g : school.grades) {
            if (g.name.equals(gradeName)) {
                grade = g;
            }
        }
        if (grade == null) {
            grade = new Grade();
            grade.name = gradeName;
            school.grades.add(grade);
        }
        for (Clazz c : grade.classes) {
            if (c.name.equals(className)) {
                return c;
            }
        }
        Clazz clazz = new Clazz();
        clazz.id = "c" + (1000 + nextId++);
        clazz.name = className;
        grade.classes.add(clazz);
        return clazz;
    }

    private String ownClassId(User user) {
        School school = school(user.schoolId);
        if (school == null) {
            return null;
        }
        for (Grade grade : school.grades) {
            for (Clazz clazz : grade.classes) {
                if (grade.name.equals(user.gradeName) && clazz.name.equals(user.className)) {
                    return clazz.id;
                }
            }
        }
        return null;
    }

    private School school(String id) {
        return first(seed.schools, school -> school.id.equals(id));
    }

    private Reply schools(Call call) {
        String provinceId = call.param("provinceId");
        String cityId = call.param("cityId");
        String townId = call.param("townId");
        String name = call.param("name");
        List<Object> rows = new ArrayList<>();
        for (School school : seed.schools) {
            if ((isEmpty(provinceId) || provinceId.equals(school.provinceId))
                    && (isEmpty(cityId) || cityId.equals(school.cityId))
                    && (isEmpty(townId) || townId.equals(school.townId))
                    && (isEmpty(name) || school.name.contains(name))) {
                rows.add(obj("id", school.id, "name", school.name));
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)));
    }

    /**
     * The areas under parentId: the provinces for none, a province's cities, a city's towns.
     */
    private Reply areas(Call call) {
        String parentId = call.param("parentId");
        List<Area> found = isEmpty(parentId) ? seed.areas : null;
        for (Area province : seed.areas) {
            if (province.id.equals(parentId)) {
                found = province.cities;
            }
            for (Area city : province.cities) {
                if (city.id.equals(parentId)) {
                    found = city.towns;
                }
            }
        }
        if (found == null) {
            return refuse(404, "地区不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Area area : found) {
            rows.add(obj("id", area.id, "name", area.name));
        }
        return ok(rows);
    }

    private Reply profile(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        School school = school(user.schoolId);
        return ok(obj("userId", user.userId, "userName", user.fullName, "phone", user.phone,
                "avatarUrl", user.avatarUrl, "schoolName", school == null ? "" : school.name,
                "gradeName", user.gradeName, "className", user.className));
    }

    private Reply uploadAvatar(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String url = store(call, avatars, "avatar", user.userId);
        if (url == null) {
            return refuse(400, "没有收到图片");
        }
        user.avatarUrl = url;
        return ok(url);
    }

    private Reply uploadImage(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String url = store(call, uploads, "upload", user.userId);
        return url == null ? refuse(400, "没有收到图片") : ok(url);
    }

    /**
     * Keeps the part "file" under a new name and answers its address (files/DIR/NAME), or null without one.
     */
    private String store(Call call, Map<String, byte[]> files, String dir, String owner) {
        for (Part part : call.parts) {
            if ("file".equals(part.name) && part.data.length > 0) {
                String ext = part.fileName != null && part.fileName.contains(".")
                        ? part.fileName.substring(part.fileName.lastIndexOf('.')) : ".jpg";
                String name = owner + "_" + (nextId++) + ext;
                files.put(name, part.data);
                return base + "files/" + dir + "/" + name;
            }
        }
        return null;
    }

    /* ================================================================ messages */

    private Reply messageCount(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        int unread = 0;
        for (Message message : seed.messages) {
            if (message.userId.equals(user.userId) && !message.read) {
                unread++;
            }
        }
        return ok(obj("totalMsgNum", unread));
    }

    /**
     * The messages of one type, newest first. A user with none of that type gets no paging.
     */
    private Reply messages(Call call) {
        User signedIn = currentUser(call);
        if (signedIn == null) {
            return notSignedIn();
        }
        String userId = isEmpty(call.param("userId")) ? signedIn.userId : call.param("userId");
        if (!userId.equals(signedIn.userId)) {
            return refuse(403, "不能查看他人的消息");
        }
        int type = call.intParam("messageType", 0);
        List<Message> mine = new ArrayList<>();
        for (Message message : seed.messages) {
            if (message.userId.equals(userId) && message.messageType == type) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (Message message : mine) {
            rows.add(obj("id", message.id, "messageType", message.messageType, "title", message.title,
                    "content", message.content, "createTime", message.createTime,
                    "targetAction", message.targetAction, "targetId", message.targetId,
                    "messageStatus", message.read ? 1 : 0));
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("limit", 20)));
    }

    private Reply readMessages(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        List<String> ids = call.params("id");
        for (Message message : seed.messages) {
            if (message.userId.equals(user.userId) && ids.contains(message.id)) {
                message.read = true;
            }
        }
        return done("已读");
    }

    /* ================================================================ home page, books, orders */

    private Reply homePage(Call call) {
        List<Object> works = new ArrayList<>();
        for (Dynamic dynamic : seed.greatStudentDynamic) {
            works.add(obj("id", dynamic.id, "userName", dynamic.userName, "title", dynamic.title,
                    "content", dynamic.content, "coverUrl", base + "files/cover/" + dynamic.id + ".png"));
        }
        return ok(obj("greatStudentDynamic", works));
    }

    private Reply bookSection(Predicate<Book> which) {
        List<Object> rows = new ArrayList<>();
        for (Book book : seed.books) {
            if (which.test(book)) {
                rows.add(bookInfo(book));
            }
        }
        return ok(page(rows, 1, 0));
    }

    /**
     * A book as the book store shows it (BookStoreBookInfo).
     */
    private Map<String, Object> bookInfo(Book book) {
        Map<String, Object> info = obj("id", book.id, "bookName", book.bookName, "author", book.author,
                "publisher", book.publisher, "wordCount", book.wordCount, "contentAbstract", book.contentAbstract,
                "authorAbstract", book.authorAbstract, "tags", book.tags, "suitFor", book.suitFor,
                "coverUrl", coverUrl(book.id), "price", book.price, "eSalePrice", book.eSalePrice,
                "paperIs", book.paperIs, "score", book.score, "exist", 1, "originBookId", "");
        if (book.ebook != null) {
            info.put("ebookId", book.id);
            info.put("ebookUrl", base + "files/books/" + book.id + ".epub");
            info.put("size", String.valueOf(epub(book).length));
        }
        return info;
    }

    private String coverUrl(String id) {
        return base + "files/cover/" + id + ".png";
    }

    private Reply bookLists(Call call) {
        List<Object> rows = new ArrayList<>();
        for (BookList list : seed.bookLists) {
            rows.add(obj("id", list.id, "name", list.name, "coverUrl", coverUrl(list.bookIds.get(0))));
        }
        return ok(page(rows, 1, 0));
    }

    /**
     * The video courses, each a web page of the stand-in.
     */
    private Reply videos(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Video video : seed.videos) {
            rows.add(obj("id", video.id, "title", video.title, "coverUrl", coverUrl(video.id),
                    "videoUrl", base + "web/video/" + video.id + ".html"));
        }
        return ok(page(rows, 1, 0));
    }

    private Book book(String id) {
        return first(seed.books, book -> book.id.equals(id));
    }

    private Reply searchBooks(Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        List<Object> rows = new ArrayList<>();
        for (Book book : seed.books) {
            if (book.bookName.contains(keyword) || book.author.contains(keyword)) {
                rows.add(obj("bookInfoId", book.id, "bookName", book.bookName, "author", book.author,
                        "coverUrl", coverUrl(book.id), "contentAbstract", book.contentAbstract));
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)));
    }

    private Reply hotBooks(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Book book : seed.books) {
            if (book.hot) {
                rows.add(obj("id", book.id, "bookName", book.bookName, "author", book.author,
                        "coverUrl", coverUrl(book.id)));
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 9)));
    }

    private Reply orderInfo(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String orderId = call.param("orderId");
        for (Order order : seed.orders) {
            if (order.orderId.equals(orderId) && order.userId.equals(user.userId)) {
                return ok(obj("orderId", order.orderId, "bookId", order.bookId, "bookName", order.bookName,
                        "totalSalePrice", order.totalSalePrice, "payType", order.payType, "status", order.status,
                        "createTime", order.createTime / 1000));
            }
        }
        return refuse(404, "订单不存在");
    }

    private Reply orders(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        List<Order> mine = new ArrayList<>();
        for (Order order : seed.orders) {
            if (order.userId.equals(user.userId)) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (Order order : mine) {
            rows.add(obj("orderId", order.orderId, "bookName", order.bookName, "totalSalePrice", order.totalSalePrice,
                    "payType", order.payType, "createTime", order.createTime / 1000));
        }
        return ok(rows);
    }

    /**
     * Places an order (unpaid: paying happens in the pay app) at the server's prices: the paper price when the
     * order has a delivery address, else the e-book price. payType 1 WeChat, 2 Alipay.
     */
    private Reply placeOrder(Call call, int payType) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Payment payment = call.body(Payment.class);
        if (payment == null || payment.list == null || payment.list.isEmpty()) {
            return refuse(400, "订单里没有图书");
        }
        Order order = new Order();
        order.orderId = "T" + (now() / 1000) + (nextId++);
        order.userId = user.userId;
        order.payType = payType;
        order.createTime = now();
        order.deliveryAddress = payment.deliveryAddress;
        List<String> names = new ArrayList<>();
        for (Payment.Item item : payment.list) {
            Book book = book(item.bookId);
            if (book == null) {
                return refuse(404, "图书不存在");
            }
            if (payment.deliveryAddress != null && book.paperIs != 1) {
                return refuse(400, "《" + book.bookName + "》没有纸质书");
            }
            order.bookId = book.id;
            names.add(book.bookName);
            order.totalSalePrice += payment.deliveryAddress != null ? book.price : book.eSalePrice;
        }
        order.bookName = String.join("、", names);
        seed.orders.add(order);
        return ok(obj("orderId", order.orderId, "totalSalePrice", order.totalSalePrice));
    }

    /**
     * The pay provider's notice that the user's order is paid (sent by the payment stand-in when a test sets it
     * paid).
     */
    private Reply orderPaid(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Order order = first(seed.orders, o -> o.orderId.equals(call.param("orderId")) && o.userId.equals(user.userId));
        if (order == null) {
            return refuse(404, "订单不存在");
        }
        order.status = 1;
        return done("支付成功");
    }

    /**
     * Whether the user may read the e-book: a free one, or one of a paid e-book order (no delivery address).
     */
    private boolean bought(User user, Book book) {
        if (book.eSalePrice <= 0) {
            return true;
        }
        for (Order order : seed.orders) {
            if (user != null && order.userId.equals(user.userId) && book.id.equals(order.bookId) && order.status == 1
                    && order.deliveryAddress == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A book of the store (info) and the user's state of it: bookStatus 1 bought (or free), bookShelfStatus 1
     * on the shelf, audioListenId set for an audio book.
     */
    private Map<String, Object> bookAndStatus(User user, Book book) {
        return obj("info", bookInfo(book), "status", obj("id", book.id, "bookStatus", bought(user, book) ? 1 : 0,
                "bookShelfStatus", user != null && user.bookshelf.contains(book.id) ? 1 : 0,
                "audioListenId", book.chapters != null ? book.id : null));
    }

    private Reply bookInfo(Call call) {
        Book book = book(String.valueOf(call.param("bookId")));
        if (book == null) {
            return refuse(404, "图书不存在");
        }
        return ok(bookAndStatus(currentUser(call), book));
    }

    private Reply addToShelf(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Book book = book(String.valueOf(call.param("bookId")));
        if (book == null) {
            return refuse(404, "图书不存在");
        }
        if (!bought(user, book)) {
            return refuse(400, "请先购买这本书");
        }
        if (!user.bookshelf.contains(book.id)) {
            user.bookshelf.add(book.id);
        }
        return ok(bookAndStatus(user, book));
    }

    /**
     * The user's shelf, oldest first, as the app keeps it (BookShelfBean); usn numbers the books in the order added.
     */
    private Reply shelf(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        List<Object> rows = new ArrayList<>();
        for (String id : user.bookshelf) {
            Book book = book(id);
            rows.add(obj("basicBookId", id, "bookName", book.bookName, "author", book.author, "publisher", book.publisher,
                    "contentAbstract", book.contentAbstract, "coverUrl", coverUrl(id), "bookUrl",
                    bookInfo(book).get("ebookUrl"), "isExistEpub", book.ebook != null, "price", book.eSalePrice,
                    "type", book.chapters != null ? 6 : 3, "isSync", 1, "usn", rows.size() + 1));
        }
        return ok(obj("list", rows));
    }

    private Reply removeFromShelf(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        user.bookshelf.removeAll(call.params("bookId"));
        return done("已移出书架");
    }

    /**
     * An audio book's chapters and where the user stopped listening (currentContentId empty: not started).
     */
    private Reply audioInfo(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Book book = book(String.valueOf(call.param("bookId")));
        if (book == null || book.chapters == null) {
            return refuse(404, "没有这本听书");
        }
        List<Object> rows = new ArrayList<>();
        for (AudioChapter chapter : book.chapters) {
            rows.add(obj("contentId", chapter.contentId, "contentsDetail", chapter.contentsDetail,
                    "audioListenUrl", base + "files/audio/" + chapter.contentId + ".wav",
                    "audioListenUrlTime", chapter.seconds * 1000L));
        }
        Progress progress = user.audio.get(book.id);
        AudioChapter current = progress == null ? null : audioChapter(book, progress.contentId);
        return ok(obj("bookId", book.id, "bookName", book.bookName, "coverUrl", coverUrl(book.id),
                "chapterCnt", book.chapters.size(), "bookshelf", user.bookshelf.contains(book.id),
                "listenUrlList", rows, "currentContentId", current == null ? "" : current.contentId,
                "currentContentsDetail", current == null ? "" : current.contentsDetail,
                "audioListenUrlTime", current == null ? 0 : current.seconds * 1000L,
                "currentAudioTime", current == null ? 0 : progress.time));
    }

    private static AudioChapter audioChapter(Book book, String contentId) {
        for (AudioChapter chapter : book.chapters) {
            if (chapter.contentId.equals(contentId)) {
                return chapter;
            }
        }
        return null;
    }

    private Reply audioProgress(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Book book = book(String.valueOf(call.param("bookId")));
        if (book == null || book.chapters == null) {
            return refuse(404, "没有这本听书");
        }
        AudioChapter chapter = audioChapter(book, String.valueOf(call.param("contentId")));
        if (chapter == null) {
            return refuse(404, "没有这个章节");
        }
        Progress progress = new Progress();
        progress.contentId = chapter.contentId;
        try {
            progress.time = Math.max(0, Math.min(chapter.seconds * 1000L, Long.parseLong(call.param("time"))));
        } catch (NumberFormatException e) {
            return refuse(400, "进度不对");
        }
        user.audio.put(book.id, progress);
        return done("已记录");
    }

    private Reply feedback(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String content = call.param("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            return refuse(400, "请输入反馈内容");
        }
        feedbacks.add(new String[]{user.userId, content, call.param("contact")});
        return done("感谢您的反馈");
    }

    /* ================================================================ tasks and community */

    private Task task(User user, String taskId) {
        for (Task task : seed.tasks) {
            if (task.taskId.equals(taskId) && user != null && task.teacherId.equals(user.userId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Checks and sets the name, book and requirements of a task; null when they are right, else the refusal.
     */
    private Reply setTask(Task task, Call call) {
        String name = call.param("name");
        Book book = book(String.valueOf(call.param("bookInfoId")));
        if (isEmpty(name) || name.trim().isEmpty()) {
            return refuse(400, "请输入任务名称");
        }
        if (book == null) {
            return refuse(400, "请选择图书");
        }
        task.name = name;
        task.bookInfoId = book.id;
        task.taskConstraints = call.param("taskConstraints");
        return null;
    }

    private Reply releaseTask(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        int ifReaction = call.intParam("ifReaction", -1);
        if (ifReaction < 0 || ifReaction > 2) {
            return refuse(400, "任务类型不对");
        }
        Task task = new Task();
        task.taskId = "task" + (100 + nextId++);
        task.teacherId = user.userId;
        task.ifReaction = ifReaction;
        Reply wrong = setTask(task, call);
        if (wrong != null) {
            return wrong;
        }
        seed.tasks.add(0, task);
        return done("发布成功");
    }

    private Reply editTask(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Task task = task(user, call.param("taskId"));
        if (task == null) {
            return refuse(404, "任务不存在");
        }
        Task edited = new Task();
        Reply wrong = setTask(edited, call);
        if (wrong != null) {
            return wrong;
        }
        task.name = edited.name;
        task.bookInfoId = edited.bookInfoId;
        task.taskConstraints = edited.taskConstraints;
        return done("修改成功");
    }

    private Map<String, Object> taskData(Task task, Homework homework) {
        Book book = book(task.bookInfoId);
        return obj("taskId", task.taskId, "ifReaction", task.ifReaction, "name", task.name,
                "bookInfoId", task.bookInfoId, "bookName", book == null ? "" : book.bookName,
                "taskConstraints", task.taskConstraints, "dynamicId", homework == null ? null : homework.id);
    }

    private Reply taskInfo(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        Task task = task(user, call.param("taskId"));
        return task == null ? refuse(404, "任务不存在") : ok(taskData(task, null));
    }

    /**
     * A student's work on the teacher's task of a book; searchType, when a number, is the task's type.
     */
    private Reply studentTask(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String bookInfoId = call.param("bookInfoId");
        int type = call.intParam("searchType", -1);
        String studentId = call.param("studentId");
        for (Task task : seed.tasks) {
            if (task.teacherId.equals(user.userId) && task.bookInfoId.equals(bookInfoId)
                    && (type < 0 || task.ifReaction == type)) {
                for (Homework homework : seed.homeworks) {
                    if (homework.taskId.equals(task.taskId) && homework.studentId.equals(studentId)) {
                        return ok(taskData(task, homework));
                    }
                }
            }
        }
        return refuse(404, "该学生还没有提交");
    }

    private Reply reviewHomework(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        for (Homework homework : seed.homeworks) {
            if (homework.id.equals(call.param("id")) && task(user, homework.taskId) != null) {
                String comment = call.param("comment");
                if (isEmpty(comment) || comment.trim().isEmpty()) {
                    return refuse(400, "请输入评语");
                }
                homework.comment = comment;
                homework.grade = call.param("grade");
                return done("点评成功");
            }
        }
        return refuse(404, "作业不存在");
    }

    /**
     * The name a user or student goes by.
     */
    private String name(String userId) {
        User user = userId == null ? null : user(userId);
        if (user != null) {
            return user.fullName.isEmpty() ? user.userName : user.fullName;
        }
        for (Student student : seed.students) {
            if (student.userId.equals(userId)) {
                return student.fullName;
            }
        }
        return "";
    }

    private Reply publishTopic(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String content = call.param("content");
        if (isEmpty(call.param("communityId"))) {
            return refuse(400, "请选择社区");
        }
        if (isEmpty(content) || content.trim().isEmpty()) {
            return refuse(400, "请输入内容");
        }
        Topic topic = new Topic();
        topic.topicId = "tp" + (100 + nextId++);
        topic.communityId = call.param("communityId");
        topic.userId = user.userId;
        topic.title = content;
        topic.top = call.intParam("top", 0) == 1;
        topic.imgUrls = call.params("imgUrls");
        seed.topics.add(0, topic);
        return done("发布成功");
    }

    /**
     * A topic, or a talk entry, with the talk under it, oldest first.
     */
    private Reply topicTalks(Call call) {
        String id = call.param("beCommentedId");
        Topic topic = topic(id);
        Talk comment = null;
        for (Talk talk : seed.talks) {
            if (talk.id.equals(id)) {
                comment = talk;
            }
        }
        if (topic == null && comment == null) {
            return refuse(404, "话题不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Talk talk : seed.talks) {
            if (talk.topicId.equals(id)) {
                rows.add(obj("id", talk.id, "userId", talk.userId, "userName", name(talk.userId),
                        "content", talk.content, "dialogUserName", name(talk.dialogUserId)));
            }
        }
        return ok(obj("userName", name(topic != null ? topic.userId : comment.userId),
                "title", topic != null ? topic.title : comment.content, "list", rows));
    }

    private Reply sendTalk(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String id = call.param("beCommentedId");
        boolean found = topic(id) != null;
        for (Talk talk : seed.talks) {
            found |= talk.id.equals(id);
        }
        if (!found) {
            return refuse(404, "话题不存在");
        }
        String content = call.param("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            return refuse(400, "请输入内容");
        }
        Talk talk = new Talk();
        talk.id = "tk" + (100 + nextId++);
        talk.topicId = id;
        talk.userId = user.userId;
        talk.content = content;
        talk.dialogUserId = call.param("dialogUserId");
        seed.talks.add(talk);
        return done("回复成功");
    }

    private Reply deleteTask(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        String taskId = call.param("taskId");
        for (Task task : seed.tasks) {
            if (task.taskId.equals(taskId) && task.teacherId.equals(user.userId)) {
                seed.tasks.remove(task);
                return done("删除成功");
            }
        }
        return refuse(404, "任务不存在");
    }

    synchronized List<String> topicPictures(String content) {
        Topic topic = first(seed.topics, t -> t.title.equals(content));
        return topic == null ? null : topic.imgUrls;
    }

    private Topic topic(String topicId) {
        return first(seed.topics, topic -> topic.topicId.equals(topicId));
    }

    private Reply deleteTopic(Call call) {
        if (currentUser(call) == null) {
            return notSignedIn();
        }
        Topic topic = topic(call.param("topicId"));
        if (topic == null) {
            return refuse(404, "话题不存在");
        }
        seed.topics.remove(topic);
        seed.talks.removeIf(talk -> talk.topicId.equals(topic.topicId));
        return done("删除成功");
    }

    /**
     * "top" pins or unpins the topic, "fine" marks it featured or not.
     */
    private Reply updateTopic(Call call) {
        if (currentUser(call) == null) {
            return notSignedIn();
        }
        Topic topic = topic(call.param("topicId"));
        if (topic == null) {
            return refuse(404, "话题不存在");
        }
        String op = call.param("op");
        if ("top".equals(op)) {
            topic.top = !topic.top;
        } else if ("fine".equals(op)) {
            topic.fine = !topic.fine;
        } else {
            return refuse(400, "不支持的操作");
        }
        return done("操作成功");
    }

    /* ================================================================ accompany-read plans */

    private AccBook accBook(String bookId) {
        return first(seed.accompanyBooks, book -> book.bookId.equals(bookId));
    }

    private Clazz clazz(String classId) {
        for (School school : seed.schools) {
            for (Grade grade : school.grades) {
                for (Clazz clazz : grade.classes) {
                    if (clazz.id.equals(classId)) {
                        return clazz;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The class name as lists show it: grade and class, e.g. 三年级1班.
     */
    private String className(String classId) {
        for (School school : seed.schools) {
            for (Grade grade : school.grades) {
                for (Clazz clazz : grade.classes) {
                    if (clazz.id.equals(classId)) {
                        return grade.name + clazz.name;
                    }
                }
            }
        }
        return "";
    }

    private List<Student> students(String classId) {
        List<Student> students = new ArrayList<>();
        for (Student student : seed.students) {
            if (student.classId.equals(classId)) {
                students.add(student);
            }
        }
        return students;
    }

    private Plan plan(Call call, String id) {
        User user = currentUser(call);
        for (Plan plan : seed.plans) {
            if (plan.id.equals(id) && user != null && plan.teacherId.equals(user.userId)) {
                return plan;
            }
        }
        return null;
    }

    private static List<Long> schedule(long firstPush, int pushRate, int count) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            times.add(firstPush + i * pushRate * DAY);
        }
        return times;
    }

    /**
     * Whether the plan's i-th checkpoint has been pushed: its time has come, and not while the plan was paused.
     */
    private boolean pushed(Plan plan, int i) {
        long time = plan.pushTimes.get(i);
        return time <= now() && (plan.stopStatus == 1 || time < plan.suspendTime);
    }

    private int pushedCount(Plan plan) {
        int count = 0;
        for (int i = 0; i < plan.pushTimes.size(); i++) {
            if (pushed(plan, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The plan ends on the day of its last checkpoint plus pushRate - 1 days (at the push hour).
     */
    private static long endTime(Plan plan) {
        return plan.pushTimes.get(plan.pushTimes.size() - 1) + (plan.pushRate - 1) * DAY;
    }

    /**
     * 0 not started (before the first push), 1 in progress (or paused), 2 finished (after its end day).
     */
    private int status(Plan plan) {
        if (now() < plan.pushTimes.get(0)) {
            return 0;
        }
        if (plan.stopStatus == 1 && now() >= startOfDay(endTime(plan)) + DAY) {
            return 2;
        }
        return 1;
    }

    private int remainDays(Plan plan) {
        if (status(plan) == 2) {
            return 0;
        }
        long left = startOfDay(endTime(plan)) + DAY - Math.max(now(), startOfDay(plan.pushTimes.get(0)));
        return (int) ((left + DAY - 1) / DAY);
    }

    private List<String> answeredStudents(Plan plan, String checkpointsId) {
        List<String> ids = new ArrayList<>();
        for (Answer answer : seed.answers) {
            if (answer.planId.equals(plan.id) && (checkpointsId == null || answer.checkpointsId.equals(checkpointsId))
                    && !ids.contains(answer.userId)) {
                ids.add(answer.userId);
            }
        }
        return ids;
    }

    private Answer answer(Plan plan, String checkpointsId, String userId) {
        for (Answer answer : seed.answers) {
            if (answer.planId.equals(plan.id) && answer.checkpointsId.equals(checkpointsId)
                    && answer.userId.equals(userId)) {
                return answer;
            }
        }
        return null;
    }

    /**
     * The questions the plan asks at a checkpoint: the ones chosen when it was published, or all.
     */
    private List<Question> questions(Plan plan, Checkpoint checkpoint) {
        List<String> chosen = plan.questionIds == null ? null : plan.questionIds.get(checkpoint.checkpointsId);
        if (chosen == null || chosen.isEmpty()) {
            return checkpoint.questions;
        }
        List<Question> questions = new ArrayList<>();
        for (Question question : checkpoint.questions) {
            if (chosen.contains(question.questionId)) {
                questions.add(question);
            }
        }
        return questions;
    }

    private Map<String, Object> planBean(Plan plan) {
        AccBook accBook = accBook(plan.bookId);
        Book book = book(plan.bookId);
        int count = plan.pushTimes.size();
        return obj("id", plan.id, "bookId", plan.bookId, "bookName", book.bookName, "author", book.author,
                "coverUrl", coverUrl(book.id), "classId", plan.classId, "className", className(plan.classId),
                "classUserNum", students(plan.classId).size(), "anwsUserNum", answeredStudents(plan, null).size(),
                "beginTime", plan.beginTime, "endTime", endTime(plan), "pushTime", plan.pushTimes.get(0),
                "pushRate", plan.pushRate, "status", status(plan), "stopStatus", plan.stopStatus,
                "suspendTime", plan.suspendTime, "nowResource", pushedCount(plan), "sumResource", accBook.checkpoints.size(),
                "sumDays", count * plan.pushRate, "remainDays", remainDays(plan));
    }

    private Reply teachClasses(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        List<Object> rows = new ArrayList<>();
        for (String classId : user.classIds) {
            rows.add(obj("id", classId, "className", className(classId), "classNum", students(classId).size(),
                    "completeNum", 0, "isChecked", false));
        }
        return ok(rows);
    }

    /**
     * Default times of a new plan: the push and answer hours on the next day (a new plan starts tomorrow).
     */
    private Map<String, Object> defaults(AccBook book) {
        long tomorrow = startOfDay(now()) + DAY;
        return obj("bookId", book.bookId, "pushType", book.pushType, "pushRate", book.pushRate,
                "pushTime", tomorrow + book.pushHour * HOUR,
                "answerBeginTime", tomorrow + book.answerBeginHour * HOUR,
                "answerEndTime", tomorrow + book.answerEndHour * HOUR,
                "contentsNum", book.checkpoints.size());
    }

    private Reply accompanyBooks(Call call) {
        List<Object> rows = new ArrayList<>();
        for (AccBook accBook : seed.accompanyBooks) {
            Book book = book(accBook.bookId);
            Map<String, Object> row = defaults(accBook);
            row.putAll(obj("coverUrl", coverUrl(book.id), "bookName", book.bookName, "author", book.author,
                    "contentAbstract", book.contentAbstract, "beginGrade", accBook.beginGrade,
                    "endGrade", accBook.endGrade, "startTime", startOfDay(now()) + DAY));
            rows.add(row);
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)));
    }

    private Reply defaultConfig(Call call) {
        AccBook book = accBook(String.valueOf(call.param("bookId")));
        if (book == null) {
            return refuse(404, "该书没有伴读内容");
        }
        Map<String, Object> config = defaults(book);
        config.put("id", book.bookId);
        return ok(config);
    }

    /**
     * Publishes one plan per chosen class. The checkpoints are pushed from pushTime on, one every pushRate days.
     */
    private Reply submitPlan(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        PlanContent content = call.body(PlanContent.class);
        if (content == null) {
            return refuse(400, "发布失败");
        }
        AccBook book = accBook(String.valueOf(content.bookId));
        if (book == null) {
            return refuse(404, "该书没有伴读内容");
        }
        if (content.orgIds == null || content.orgIds.isEmpty()) {
            return refuse(400, "请选择班级");
        }
        for (String classId : content.orgIds) {
            if (!user.classIds.contains(classId)) {
                return refuse(403, "只能给自己任教的班级发布");
            }
        }
        if (content.pushTime <= 0 || content.pushRate < 1) {
            return refuse(400, "请设置推送时间和频率");
        }
        Map<String, List<String>> chosen = new HashMap<>();
        if (content.questions != null) {
            for (ChosenQuestions questions : content.questions) {
                chosen.put(questions.checkpointsId, questions.questionIds);
            }
        }
        List<Plan> added = new ArrayList<>();
        for (String classId : content.orgIds) {
            Plan plan = new Plan();
            plan.id = "p" + (100 + nextId++);
            plan.teacherId = user.userId;
            plan.bookId = book.bookId;
            plan.classId = classId;
            plan.questionIds = chosen;
            plan.stopStatus = 1;
            setSchedule(plan, content);
            added.add(plan);
        }
        seed.plans.addAll(0, added);
        return done("发布成功");
    }

    private void setSchedule(Plan plan, PlanContent content) {
        plan.beginTime = startOfDay(content.beginTime > 0 ? content.beginTime : content.pushTime);
        plan.pushRate = content.pushRate;
        plan.pushTimes = schedule(plan.beginTime + hourOf(content.pushTime) * HOUR, content.pushRate,
                accBook(plan.bookId).checkpoints.size());
        setAnswerWindow(plan, content);
    }

    private void setAnswerWindow(Plan plan, PlanContent content) {
        plan.pushType = content.pushType;
        plan.level = content.level;
        if (content.pushType == 1 && content.answerBeginTime != null && content.answerEndTime != null) {
            plan.answerBeginHour = hourOf(content.answerBeginTime);
            plan.answerEndHour = hourOf(content.answerEndTime);
        } else {
            plan.answerBeginHour = 0;
            plan.answerEndHour = 23;
        }
    }

    /**
     * A plan not started yet takes the new schedule whole; one in progress keeps its pushed checkpoints and
     * pushes the rest at the new hour and rate after the last pushed one; a finished plan is not changed.
     */
    private Reply editPlan(Call call) {
        PlanContent content = call.body(PlanContent.class);
        Plan plan = content == null ? null : plan(call, content.id);
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        if (content.pushTime <= 0 || content.pushRate < 1) {
            return refuse(400, "请设置推送时间和频率");
        }
        int status = status(plan);
        if (status == 2) {
            return refuse(400, "伴读计划已结束，不能修改");
        }
        if (status == 0) {
            setSchedule(plan, content);
        } else {
            int first = pushedCount(plan);
            long last = plan.pushTimes.get(Math.max(0, first - 1));
            long next = startOfDay(last) + hourOf(content.pushTime) * HOUR + content.pushRate * DAY;
            while (next < now()) {
                next += DAY;
            }
            for (int i = first; i < plan.pushTimes.size(); i++) {
                plan.pushTimes.set(i, next + (i - first) * content.pushRate * DAY);
            }
            plan.pushRate = content.pushRate;
            setAnswerWindow(plan, content);
        }
        return done("修改成功");
    }

    private Reply planCheckpoints(Call call) {
        Plan plan = plan(call, call.param("courseId"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        String classId = call.param("comProId");
        if (!isEmpty(classId) && !classId.equals(plan.classId)) {
            return refuse(404, "该班级没有这个伴读计划");
        }
        AccBook book = accBook(plan.bookId);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < book.checkpoints.size(); i++) {
            if (pushed(plan, i)) {
                Checkpoint checkpoint = book.checkpoints.get(i);
                rows.add(obj("name", checkpoint.name, "checkpointsId", plan.id + ":" + checkpoint.checkpointsId,
                        "bookInfoId", checkpoint.bookInfoId, "companyReadTaskId", plan.id, "classId", plan.classId,
                        "className", className(plan.classId), "classNum", students(plan.classId).size(),
                        "completeNum", answeredStudents(plan, checkpoint.checkpointsId).size(),
                        "pushTime", plan.pushTimes.get(i)));
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)));
    }

    private Checkpoint checkpoint(Plan plan, String checkpointsId) {
        for (Checkpoint checkpoint : accBook(plan.bookId).checkpoints) {
            if (checkpoint.checkpointsId.equals(checkpointsId)
                    || (plan.id + ":" + checkpoint.checkpointsId).equals(checkpointsId)) {
                return checkpoint;
            }
        }
        return null;
    }

    private static String percent(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    /**
     * Per question of a checkpoint: the share of the answering students who were right, and per option the
     * share who chose it.
     */
    private Reply accuracy(Call call) {
        Plan plan = plan(call, call.param("courseId"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        Checkpoint checkpoint = checkpoint(plan, call.param("comProId"));
        if (checkpoint == null) {
            return refuse(404, "关卡不存在");
        }
        List<Answer> answers = new ArrayList<>();
        for (Answer answer : seed.answers) {
            if (answer.planId.equals(plan.id) && answer.checkpointsId.equals(checkpoint.checkpointsId)) {
                answers.add(answer);
            }
        }
        List<Object> rows = new ArrayList<>();
        List<Question> questions = questions(plan, checkpoint);
        for (int q = 0; q < questions.size(); q++) {
            Question question = questions.get(q);
            int answered = 0;
            int right = 0;
            int[] chose = new int[question.options.size()];
            for (Answer answer : answers) {
                String choice = answer.answers.get(question.questionId);
                if (choice != null) {
                    answered++;
                    if (choice.equals(question.answer)) {
                        right++;
                    }
                    int index = choice.charAt(0) - 'A';
                    if (index >= 0 && index < chose.length) {
                        chose[index]++;
                    }
                }
            }
            List<Object> options = new ArrayList<>();
            for (int o = 0; o < question.options.size(); o++) {
                options.add(obj("optionId", question.questionId + "_" + letter(o), "orderNo", letter(o),
                        "content", question.options.get(o), "scale", percent(chose[o], answered)));
            }
            rows.add(obj("questionId", question.questionId, "orderNo", q + 1, "content", question.content,
                    "researchDimension", question.researchDimension, "scale", percent(right, answered),
                    "optionList", options));
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)));
    }

    private static String letter(int index) {
        return String.valueOf((char) ('A' + index));
    }

    private Reply plans(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        List<Object> rows = new ArrayList<>();
        for (Plan plan : seed.plans) {
            if (plan.teacherId.equals(user.userId)) {
                rows.add(planBean(plan));
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 5)));
    }

    private Reply planInfo(Call call) {
        Plan plan = plan(call, call.param("id"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        long firstDay = startOfDay(plan.pushTimes.get(0));
        return ok(obj("id", plan.id, "bookId", plan.bookId, "orgId", plan.classId, "className", className(plan.classId),
                "userId", plan.teacherId, "beginTime", plan.beginTime, "endTime", endTime(plan),
                "suspendTime", plan.suspendTime, "pushTime", plan.pushTimes.get(0), "pushRate", plan.pushRate,
                "pushType", plan.pushType, "answerBeginTime", firstDay + plan.answerBeginHour * HOUR,
                "answerEndTime", firstDay + plan.answerEndHour * HOUR, "level", plan.level,
                "status", status(plan), "contentsNum", plan.pushTimes.size()));
    }

    private Reply deletePlan(Call call) {
        Plan plan = plan(call, call.param("id"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        seed.plans.remove(plan);
        seed.answers.removeIf(answer -> answer.planId.equals(plan.id));
        seed.reads.removeIf(read -> read.planId.equals(plan.id));
        return done("删除成功");
    }

    /**
     * Pauses (stopStatus 0) or resumes (1) a plan in progress. On resuming, the checkpoints that were held
     * back move on by the whole days the pause made them miss.
     */
    private Reply planStatus(Call call) {
        Control request = call.body(Control.class);
        Plan plan = request == null ? null : plan(call, request.id);
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        int status = status(plan);
        if (status == 0) {
            return refuse(400, "伴读计划还未开始");
        }
        if (status == 2) {
            return refuse(400, "伴读计划已结束");
        }
        if (request.stopStatus == plan.stopStatus) {
            return refuse(400, plan.stopStatus == 0 ? "伴读计划已暂停" : "伴读计划进行中");
        }
        if (request.stopStatus == 0) {
            plan.stopStatus = 0;
            plan.suspendTime = now();
        } else {
            int first = pushedCount(plan);
            if (first < plan.pushTimes.size()) {
                long late = now() - plan.pushTimes.get(first);
                long days = late <= 0 ? 0 : (late + DAY - 1) / DAY;
                for (int i = first; i < plan.pushTimes.size(); i++) {
                    plan.pushTimes.set(i, plan.pushTimes.get(i) + days * DAY);
                }
            }
            plan.stopStatus = 1;
            plan.suspendTime = 0;
        }
        return ok(obj("endTime", endTime(plan), "remainDays", remainDays(plan)));
    }

    private Reply planTop(Call call) {
        PlanTop top = seed.planTop;
        return ok(obj("url", base + "files/img/" + top.image + ".png", "title", top.title, "content", top.content));
    }

    /**
     * A question as a student answered it (AccompanyQuestionBean): each option's status is 0 the right one,
     * 1 the student's wrong choice, 2 any other.
     */
    private Map<String, Object> answeredQuestion(Question question, int orderNo, String choice) {
        List<Object> options = new ArrayList<>();
        for (int o = 0; o < question.options.size(); o++) {
            String letter = letter(o);
            int status = letter.equals(question.answer) ? 0 : letter.equals(choice) ? 1 : 2;
            options.add(obj("optionId", question.questionId + "_" + letter, "questionId", question.questionId,
                    "orderNo", letter, "content", question.options.get(o), "status", status));
        }
        return obj("questionId", question.questionId, "orderNo", orderNo, "content", question.content,
                "researchDimension", question.researchDimension, "isChoices", "1",
                "correctAnswer", question.answer, "userAnswer", choice == null ? "" : choice,
                "isCorrect", question.answer.equals(choice) ? 1 : 0, "optionList", options);
    }

    private Student student(Plan plan, String userId) {
        for (Student student : students(plan.classId)) {
            if (student.userId.equals(userId)) {
                return student;
            }
        }
        return null;
    }

    /**
     * One question of the plan with a student's answer: keyId the plan, terminalUserId the student,
     * questionId the question.
     */
    private Reply answerDetails(Call call) {
        Plan plan = plan(call, call.param("keyId"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        Student student = student(plan, call.param("terminalUserId"));
        if (student == null) {
            return refuse(404, "该班级没有这个学生");
        }
        for (Checkpoint checkpoint : accBook(plan.bookId).checkpoints) {
            List<Question> questions = questions(plan, checkpoint);
            for (int q = 0; q < questions.size(); q++) {
                Question question = questions.get(q);
                if (question.questionId.equals(call.param("questionId"))) {
                    Answer answer = answer(plan, checkpoint.checkpointsId, student.userId);
                    return ok(answeredQuestion(question, q + 1,
                            answer == null ? null : answer.answers.get(question.questionId)));
                }
            }
        }
        return refuse(404, "题目不存在");
    }

    /**
     * A student's answers at one checkpoint: keyId the plan, terminalUserId the student, questionId the
     * checkpoint whose questions are asked.
     */
    private Reply userAnswers(Call call) {
        Plan plan = plan(call, call.param("keyId"));
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        Student student = student(plan, call.param("terminalUserId"));
        if (student == null) {
            return refuse(404, "该班级没有这个学生");
        }
        Checkpoint checkpoint = checkpoint(plan, call.param("questionId"));
        if (checkpoint == null) {
            return refuse(404, "关卡不存在");
        }
        Answer answer = answer(plan, checkpoint.checkpointsId, student.userId);
        List<Object> rows = new ArrayList<>();
        int right = 0;
        int wrong = 0;
        List<Question> questions = questions(plan, checkpoint);
        for (int q = 0; q < questions.size(); q++) {
            Question question = questions.get(q);
            String choice = answer == null ? null : answer.answers.get(question.questionId);
            if (choice != null) {
                if (choice.equals(question.answer)) {
                    right++;
                } else {
                    wrong++;
                }
            }
            rows.add(answeredQuestion(question, q + 1, choice));
        }
        return ok(obj("questionList", rows, "scale", percent(right, questions.size()), "rightNum", right,
                "wrongNum", wrong));
    }

    private Reply messageStudents(Call call) {
        User user = currentUser(call);
        if (user == null) {
            return notSignedIn();
        }
        StudentsMessage request = call.body(StudentsMessage.class);
        Plan plan = request == null ? null : plan(call, request.planId);
        if (plan == null) {
            return refuse(404, "伴读计划不存在");
        }
        if (isEmpty(request.content)) {
            return refuse(400, "请输入消息内容");
        }
        for (Student student : students(plan.classId)) {
            Message message = new Message();
            message.id = "sm" + (nextId++);
            message.userId = student.userId;
            message.title = "伴读计划提醒";
            message.content = request.content;
            message.createTime = now();
            studentMessages.add(message);
        }
        return done("已推送给全班学生");
    }

    /**
     * The reading of the plan's students (planDetailId the plan, or one checkpoint of it as the checkpoint list
     * names it, plan:checkpoint): terminalUserId keeps one student, keyword those whose name holds it, studyStatus
     * "1" those who answered every pushed checkpoint (or that one), "0" the others.
     * Without page and pageSize the whole list is one page.
     */
    private Reply readDetails(Call call) {
        String[] detail = String.valueOf(call.param("planDetailId")).split(":");
        Plan plan = plan(call, detail[0]);
        Checkpoint one = plan == null || detail.length < 2 ? null : checkpoint(plan, detail[1]);
        if (plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        String only = call.param("terminalUserId");
        String keyword = call.param("keyword");
        String studyStatus = call.param("studyStatus");
        AccBook book = accBook(plan.bookId);
        List<Object> rows = new ArrayList<>();
        for (Student student : students(plan.classId)) {
            boolean done = true;
            for (int i = 0; i < book.checkpoints.size(); i++) {
                if (pushed(plan, i) && (one == null || one == book.checkpoints.get(i))
                        && answer(plan, book.checkpoints.get(i).checkpointsId, student.userId) == null) {
                    done = false;
                }
            }
            if ((!isEmpty(only) && !only.equals(student.userId))
                    || (!isEmpty(keyword) && !student.fullName.contains(keyword))
                    || ("1".equals(studyStatus) && !done) || ("0".equals(studyStatus) && done)) {
                continue;
            }
            Read read = null;
            for (Read r : seed.reads) {
                if (r.planId.equals(plan.id) && r.userId.equals(student.userId)) {
                    read = r;
                }
            }
            rows.add(obj("userId", student.userId, "fullName", student.fullName,
                    "readTimes", String.valueOf(read == null ? 0 : read.readTimes),
                    "readWords", String.valueOf(read == null ? 0 : read.readWords),
                    "readSpeed", String.valueOf(read == null ? 0 : read.readSpeed)));
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("pageSize", 0)));
    }

    /**
     * The checkpoints with their push times: of a saved plan (planId; status 1 pushed, 0 not yet, 2 held back
     * by a pause), or of an unsaved schedule (beginTime, pushRate, pushTime; all 0).
     */
    private Reply previewCheckpoints(Call call) {
        Preview request = call.body(Preview.class);
        if (request == null) {
            return refuse(400, "缺少参数");
        }
        if (!isEmpty(request.planId)) {
            Plan plan = plan(call, request.planId);
            if (plan == null) {
                return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
            }
            AccBook book = accBook(plan.bookId);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < book.checkpoints.size(); i++) {
                int status = pushed(plan, i) ? 1 : plan.stopStatus == 0 ? 2 : 0;
                rows.add(previewRow(book.checkpoints.get(i), i, plan.id, "edit", status, plan.pushTimes.get(i)));
            }
            return ok(rows);
        }
        AccBook book = accBook(String.valueOf(request.bookId));
        if (book == null) {
            return refuse(404, "该书没有伴读内容");
        }
        if (request.pushTime <= 0 || request.pushRate < 1) {
            return refuse(400, "请设置推送时间和频率");
        }
        long firstPush = startOfDay(request.beginTime > 0 ? request.beginTime : request.pushTime)
                + hourOf(request.pushTime) * HOUR;
        List<Long> times = schedule(firstPush, request.pushRate, book.checkpoints.size());
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < book.checkpoints.size(); i++) {
            rows.add(previewRow(book.checkpoints.get(i), i, "", "save", 0, times.get(i)));
        }
        return ok(rows);
    }

    /**
     * One checkpoint's page of the preview: its guide text, cover, linked book and questions (of a saved plan
     * (planId) the ones it asks, else all; option status 0 the right one, 2 the others). The stand-in has no
     * video files, so the videoUrl it answers is not served.
     */
    private Reply previewCheckpointInfo(Call call) {
        String planId = call.param("planId");
        Plan plan = isEmpty(planId) ? null : plan(call, planId);
        if (!isEmpty(planId) && plan == null) {
            return currentUser(call) == null ? notSignedIn() : refuse(404, "伴读计划不存在");
        }
        for (AccBook book : seed.accompanyBooks) {
            for (Checkpoint checkpoint : book.checkpoints) {
                if (checkpoint.checkpointsId.equals(call.param("checkpointsId"))
                        && (plan == null || plan.bookId.equals(book.bookId))) {
                    List<Question> questions = plan == null ? checkpoint.questions : questions(plan, checkpoint);
                    List<Object> rows = new ArrayList<>();
                    for (int q = 0; q < questions.size(); q++) {
                        rows.add(answeredQuestion(questions.get(q), q + 1, null));
                    }
                    return ok(obj("checkpointsId", checkpoint.checkpointsId, "bookId", book.bookId,
                            "companyReadTaskId", plan == null ? "" : plan.id, "bookContent", checkpoint.bookContent,
                            "coverUrl", coverUrl(book.bookId), "bookInfoId", checkpoint.bookInfoId, "questionEvents", rows,
                            "videoUrl", base + "files/video/" + checkpoint.checkpointsId + ".mp4"));
                }
            }
        }
        return refuse(404, "关卡不存在");
    }

    private Map<String, Object> previewRow(Checkpoint checkpoint, int index, String planId, String type, int status,
                                           long pushTime) {
        return obj("checkpointsId", checkpoint.checkpointsId, "companyReadPlanId", planId, "type", type,
                "checkpointsName", checkpoint.name, "bookId", checkpoint.bookInfoId, "status", status,
                "isFinalCheckpoints", checkpoint.isFinal ? 1 : 0, "orderNo", index + 1, "pushTime", pushTime);
    }

    /* ================================================================ uploads, files, web pages */

    /**
     * Keeps each uploaded log (every file part of a multipart body, or the whole body).
     */
    private Reply behaviorUpload(Call call) {
        if (call.parts.isEmpty()) {
            behaviorLogs.add(call.body);
        }
        for (Part part : call.parts) {
            if (part.fileName != null) {
                behaviorLogs.add(part.data);
            }
        }
        System.out.println("[服务器] 收到行为日志，共 " + behaviorLogs.size() + " 份");
        return done("上传成功");
    }

    private Reply file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (path.startsWith("books/") && name.endsWith(".epub")) {
            Book book = book(id);
            if (book != null && book.ebook != null) {
                return Reply.bytes(200, "application/epub+zip", epub(book))
                        .header("Content-Disposition", "attachment; filename=\"" + name + "\"");
            }
        } else if (path.startsWith("audio/") && name.endsWith(".wav")) {
            for (Book book : seed.books) {
                for (AudioChapter chapter : book.chapters == null ? Collections.<AudioChapter>emptyList() : book.chapters) {
                    if (chapter.contentId.equals(id)) {
                        return Reply.bytes(200, "audio/wav", Files.wav(chapter.seconds));
                    }
                }
            }
        } else if ((path.startsWith("cover/") || path.startsWith("img/")) && name.endsWith(".png")) {
            return Reply.bytes(200, "image/png", Files.png(0x406080 + (id.hashCode() & 0x3f3f3f), 48));
        } else if (path.startsWith("avatar/") && avatars.containsKey(name)) {
            return Reply.bytes(200, name.endsWith(".png") ? "image/png" : "image/jpeg", avatars.get(name));
        } else if (path.startsWith("upload/") && uploads.containsKey(name)) {
            return Reply.bytes(200, name.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(name));
        }
        return Reply.bytes(404, "text/plain; charset=utf-8", ("没有这个文件：" + path).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] epub(Book book) {
        return Files.epub(book.id, book.bookName, book.author, book.ebook);
    }

    /**
     * The H5 pages: a plain page naming the path asked for.
     */
    private Reply webPage(Call call) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>青湖</title></head><body><p>"
                + call.path.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
        return Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /* ================================================================ time */

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int hourOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /* ================================================================ state (seed shape) */

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final class Seed {
        List<Area> areas = new ArrayList<>();
        List<School> schools = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Book> books = new ArrayList<>();
        List<AccBook> accompanyBooks = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
        List<Read> reads = new ArrayList<>();
        PlanTop planTop;
        List<Message> messages = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        List<Homework> homeworks = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Talk> talks = new ArrayList<>();
        List<Dynamic> greatStudentDynamic = new ArrayList<>();
        List<BookList> bookLists = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static final class Area {
        String id;
        String name;
        List<Area> cities = new ArrayList<>();
        List<Area> towns = new ArrayList<>();
    }

    static final class School {
        String id;
        String name;
        String provinceId;
        String cityId;
        String townId;
        List<Grade> grades = new ArrayList<>();
    }

    static final class Grade {
        String name;
        List<Clazz> classes = new ArrayList<>();
    }

    static final class Clazz {
        String id;
        String name;
    }

    static final class User {
        String userId;
        String userName;
        String phone;
        String password;
        String role;
        String fullName = "";
        String gender = "";
        String schoolId = "";
        String gradeName = "";
        String className = "";
        List<String> classIds = new ArrayList<>();
        boolean firstLanding;
        String avatarUrl = "";
        String token;
        List<String> bookshelf = new ArrayList<>();
        /** Book id to where the user stopped listening. */
        Map<String, Progress> audio = new HashMap<>();
    }

    static final class Progress {
        String contentId;
        long time;
    }

    static final class Student {
        String userId;
        String fullName;
        String classId;
    }

    static final class Book {
        String id;
        String bookName;
        String author;
        String publisher;
        String wordCount;
        String contentAbstract;
        String authorAbstract;
        String tags;
        String suitFor;
        double price;
        double eSalePrice;
        int paperIs;
        int score;
        boolean hot;
        /** The EPUB's chapters; null for a book without an e-book. */
        List<Chapter> ebook;
        /** The audio chapters; null for a book that is not an audio book. */
        List<AudioChapter> chapters;
    }

    static final class Chapter {
        String title;
        String text;
    }

    static final class AudioChapter {
        String contentId;
        String contentsDetail;
        int seconds;
    }

    static final class AccBook {
        String bookId;
        int beginGrade;
        int endGrade;
        int pushType;
        int pushRate;
        int pushHour;
        int answerBeginHour;
        int answerEndHour;
        List<Checkpoint> checkpoints = new ArrayList<>();
    }

    static final class Checkpoint {
        String checkpointsId;
        String name;
        String type;
        String bookInfoId;
        String bookContent;
        @SerializedName("final")
        boolean isFinal;
        List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        String questionId;
        String content;
        String researchDimension;
        List<String> options = new ArrayList<>();
        /** The right option's letter. */
        String answer;
    }

    static final class Plan {
        String id;
        String teacherId;
        String bookId;
        String classId;
        /** Seed only: the first day, counted from today. */
        int beginDay;
        /** Seed only: the push hour. */
        int pushHour;
        /** Seed only: the pause's day, counted from today (stopStatus 0). */
        int suspendDay;
        int pushRate;
        int pushType;
        int answerBeginHour;
        int answerEndHour;
        int stopStatus;
        int level;
        long beginTime;
        long suspendTime;
        /** When each checkpoint is (or was) pushed. */
        List<Long> pushTimes;
        /** The questions chosen per checkpoint id when published. */
        Map<String, List<String>> questionIds;
    }

    static final class Answer {
        String planId;
        String checkpointsId;
        String userId;
        /** Question id to the chosen option's letter. */
        Map<String, String> answers = new HashMap<>();
    }

    static final class Read {
        String planId;
        String userId;
        int readTimes;
        int readWords;
        int readSpeed;
    }

    static final class PlanTop {
        String title;
        String content;
        String image;
    }

    static final class Message {
        String id;
        String userId;
        int messageType;
        String targetAction;
        String targetId;
        String title;
        String content;
        int day;
        boolean read;
        long createTime;
    }

    static final class Task {
        String taskId;
        String teacherId;
        /** 0 reading, 1 reading and writing, 2 challenge. */
        int ifReaction;
        String name;
        String bookInfoId;
        String taskConstraints;
    }

    static final class Homework {
        String id;
        String taskId;
        String studentId;
        String content;
        String comment;
        String grade;
    }

    static final class Topic {
        String topicId;
        String communityId;
        String userId;
        String title;
        boolean top;
        boolean fine;
        List<String> imgUrls = new ArrayList<>();
    }

    static final class Talk {
        String id;
        /** The topic or talk entry it answers. */
        String topicId;
        String userId;
        String content;
        /** Whom it answers; empty: the topic itself. */
        String dialogUserId;
    }

    static final class Dynamic {
        String id;
        String userId;
        String userName;
        String title;
        String content;
    }

    static final class BookList {
        String id;
        String name;
        List<String> bookIds = new ArrayList<>();
    }

    static final class Video {
        String id;
        String title;
        String duration;
    }

    static final class Order {
        String orderId;
        String userId;
        String bookId;
        String bookName;
        double totalSalePrice;
        int payType;
        int day;
        /** 0 unpaid, 1 paid. */
        int status;
        long createTime;
        Map<String, Object> deliveryAddress;
    }

    /* ================================================================ request bodies */

    /** RequestUpdateUserRegisterOrgInfo. */
    static final class OrgInfo {
        String provinceId;
        String cityId;
        String townId;
        String schoolId;
        String schoolName;
        String gradeName;
        String className;
        String userName;
    }

    /** AccompanyReadContentBean as the editor sends it. */
    static final class PlanContent {
        String id;
        String bookId;
        List<String> orgIds;
        long beginTime;
        long pushTime;
        int pushRate;
        int pushType;
        Long answerBeginTime;
        Long answerEndTime;
        int level;
        List<ChosenQuestions> questions;
    }

    /** ComQuNewBean. */
    static final class ChosenQuestions {
        String checkpointsId;
        List<String> questionIds;
    }

    /** RequestControlAccompanyRead. */
    static final class Control {
        String id;
        int stopStatus;
    }

    /** RequestPreviewCheckPoints. */
    static final class Preview {
        String bookId;
        String planId;
        long beginTime;
        int pushRate;
        long pushTime;
    }

    /** The payment library's RequestPayment. */
    static final class Payment {
        String userId;
        List<Item> list;
        Map<String, Object> deliveryAddress;

        static final class Item {
            String bookId;
            String bookName;
            String price;
        }
    }

    /** RequestSendMessageToStudents. */
    static final class StudentsMessage {
        String planId;
        String content;
    }
}
