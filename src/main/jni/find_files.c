/* JNI side of com.miledex.vhelper.utils.FindFilesByJniUtils: the file scanner of the clean screens.
 *
 * Every file found becomes a com.miledex.vhelper.bean.FileBean (no-arg constructor, then the fields
 * path, name and size), handed to a static Java method of FindFilesByJniUtils: addPath (which files
 * it by the Java side's curType) for the WeChat and QQ scans and getData, addAllImagePath /
 * addAllVideoPath / addAllVoicePath / addAllFilePath / addAllRubbishPath for getAllData. Each native
 * method returns the total bytes of the files it reported. Only non-empty regular files count;
 * symbolic links are not followed.
 *
 * Where the WeChat scans look (as the Java scanner WeChatFileSearchUtil does), under
 * <root>/Tencent/MicroMsg:
 *   "/image" "/video" "/voice" "/emoji"  folders whose name contains image / video / voice / emoji
 *                                        inside the account folders (names longer than 15 chars)
 *   "/Download"     folders whose name contains "download" (any case), found below folders with
 *                   names longer than 15 chars as well
 *   "/WeiXin"       entries whose name contains "weixin" (any case): saved pictures
 *   "rubbish"       xlog, vusericon, crash, checkresupdate, and <root>/Tencent/tbs/com.tencent.mm
 *   "WeChat_cache"  <root>/miad/cache and entries whose name contains "sns"
 * The QQ folders are not told anywhere in the app; these plain ones under <root>/tencent/MobileQQ
 * are used: image, video, voice, emoji, Download, Save ("QQ_image" ... "QQ_Save"), log and crash
 * ("QQ_rubbish"), cache ("QQ_cacheFile").
 * getAllData walks all of <root> (hidden entries skipped) and sorts by extension: pictures, videos,
 * voices, documents, and rubbish (apk, log, tmp files).
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <sys/stat.h>

#include "com_miledex_vhelper_utils_FindFilesByJniUtils.h" /* written by javac -h: checks the signatures */

#define PATH_LEN 4096

enum { CB_PATH, CB_IMAGE, CB_VIDEO, CB_VOICE, CB_FILE, CB_RUBBISH, CB_COUNT };

typedef struct {
    JNIEnv *env;
    jclass utils;
    jclass bean_class;
    jmethodID bean_init;
    jfieldID path_field, name_field, size_field;
    jmethodID cb[CB_COUNT];
    int failed;  /* a Java exception is pending: stop scanning */
    jlong total;
} scan_t;

static int scan_init(scan_t *s, JNIEnv *env, jobject self)
{
    static const char *names[CB_COUNT] = {
        "addPath", "addAllImagePath", "addAllVideoPath", "addAllVoicePath", "addAllFilePath", "addAllRubbishPath"
    };
    int i;

    memset(s, 0, sizeof *s);
    s->env = env;
    /* both classes resolve through the class loader of the native method's class */
    s->utils = (*env)->GetObjectClass(env, self);
    s->bean_class = (*env)->FindClass(env, "com/miledex/vhelper/bean/FileBean");
    if (s->bean_class == NULL) return 0;
    s->bean_init = (*env)->GetMethodID(env, s->bean_class, "<init>", "()V");
    s->path_field = (*env)->GetFieldID(env, s->bean_class, "path", "Ljava/lang/String;");
    s->name_field = (*env)->GetFieldID(env, s->bean_class, "name", "Ljava/lang/String;");
    s->size_field = (*env)->GetFieldID(env, s->bean_class, "size", "J");
    if (s->bean_init == NULL || s->path_field == NULL || s->name_field == NULL || s->size_field == NULL) return 0;
    for (i = 0; i < CB_COUNT; i++) {
        s->cb[i] = (*env)->GetStaticMethodID(env, s->utils, names[i], "(Lcom/miledex/vhelper/bean/FileBean;)V");
        if (s->cb[i] == NULL) return 0;
    }
    return 1;
}

/* A Java string from a file name's bytes (UTF-8, as Java writes them on Linux and Android).
 * NewStringUTF takes modified UTF-8 only, which garbles 4-byte characters such as emoji; this
 * decodes to UTF-16 (surrogate pairs included), an invalid byte becoming U+FFFD. */
static jstring utf8_string(JNIEnv *env, const char *s)
{
    jchar buf[PATH_LEN];
    jsize n = 0;
    const unsigned char *p = (const unsigned char *) s;

    while (*p && n < PATH_LEN - 2) {
        unsigned int c = *p, len, i;
        if (c < 0x80) { len = 1; }
        else if ((c & 0xE0) == 0xC0) { len = 2; c &= 0x1F; }
        else if ((c & 0xF0) == 0xE0) { len = 3; c &= 0x0F; }
        else if ((c & 0xF8) == 0xF0) { len = 4; c &= 0x07; }
        else { buf[n++] = 0xFFFD; p++; continue; }
        for (i = 1; i < len; i++) {
            if ((p[i] & 0xC0) != 0x80) break;
            c = (c << 6) | (p[i] & 0x3F);
        }
        if (i < len) { buf[n++] = 0xFFFD; p++; continue; }
        p += len;
        if (c >= 0x10000) {
            c -= 0x10000;
            buf[n++] = (jchar) (0xD800 + (c >> 10));
            buf[n++] = (jchar) (0xDC00 + (c & 0x3FF));
        } else {
            buf[n++] = (jchar) c;
        }
    }
    return (*env)->NewString(env, buf, n);
}

/* one FileBean to one of the Java callbacks */
static void report(scan_t *s, int cb, const char *path, const char *name, jlong size)
{
    JNIEnv *env = s->env;
    jobject bean;
    jstring jpath, jname;

    if (s->failed) return;
    bean = (*env)->NewObject(env, s->bean_class, s->bean_init);
    jpath = utf8_string(env, path);
    jname = utf8_string(env, name);
    if (bean == NULL || jpath == NULL || jname == NULL) {
        s->failed = 1;
        return;
    }
    (*env)->SetObjectField(env, bean, s->path_field, jpath);
    (*env)->SetObjectField(env, bean, s->name_field, jname);
    (*env)->SetLongField(env, bean, s->size_field, size);
    (*env)->CallStaticVoidMethod(env, s->utils, s->cb[cb], bean);
    (*env)->DeleteLocalRef(env, jname);
    (*env)->DeleteLocalRef(env, jpath);
    (*env)->DeleteLocalRef(env, bean);
    if ((*env)->ExceptionCheck(env)) {
        s->failed = 1;
        return;
    }
    s->total += size;
}

static int join(char *out, const char *dir, const char *name)
{
    int n = snprintf(out, PATH_LEN, "%s/%s", dir, name);
    return n > 0 && n < PATH_LEN;
}

static int is_dot(const char *name)
{
    return strcmp(name, ".") == 0 || strcmp(name, "..") == 0;
}

/* a case-insensitive strstr */
static int contains_nocase(const char *name, const char *part)
{
    size_t n = strlen(part);
    for (; *name; name++) {
        if (strncasecmp(name, part, n) == 0) return 1;
    }
    return 0;
}

/* path itself if a file, else every file below it, to callback cb */
static void walk(scan_t *s, const char *path, const char *name, int cb)
{
    struct stat st;
    DIR *dir;
    struct dirent *e;
    char full[PATH_LEN];

    if (s->failed || lstat(path, &st) != 0) return;
    if (S_ISREG(st.st_mode)) {
        if (st.st_size > 0) report(s, cb, path, name, (jlong) st.st_size);
        return;
    }
    if (!S_ISDIR(st.st_mode) || (dir = opendir(path)) == NULL) return;
    while (!s->failed && (e = readdir(dir)) != NULL) {
        if (is_dot(e->d_name) || !join(full, path, e->d_name)) continue;
        walk(s, full, e->d_name, cb);
    }
    closedir(dir);
}

static int is_dir(const char *path)
{
    struct stat st;
    return lstat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* the account folders of MicroMsg: sub-folders whose name contains key */
static void wechat_chat(scan_t *s, const char *micromsg, const char *key)
{
    DIR *top, *acc;
    struct dirent *a, *b;
    char account[PATH_LEN], sub[PATH_LEN];

    if ((top = opendir(micromsg)) == NULL) return;
    while (!s->failed && (a = readdir(top)) != NULL) {
        if (is_dot(a->d_name) || strlen(a->d_name) <= 15 || !join(account, micromsg, a->d_name)) continue;
        if (!is_dir(account) || (acc = opendir(account)) == NULL) continue;
        while (!s->failed && (b = readdir(acc)) != NULL) {
            if (is_dot(b->d_name) || strstr(b->d_name, key) == NULL || !join(sub, account, b->d_name)) continue;
            if (is_dir(sub)) walk(s, sub, b->d_name, CB_PATH);
        }
        closedir(acc);
    }
    closedir(top);
}

/* download folders at any depth below folders with long names */
static void wechat_download(scan_t *s, const char *path)
{
    DIR *dir;
    struct dirent *e;
    char full[PATH_LEN];

    if ((dir = opendir(path)) == NULL) return;
    while (!s->failed && (e = readdir(dir)) != NULL) {
        if (is_dot(e->d_name) || !join(full, path, e->d_name)) continue;
        if (contains_nocase(e->d_name, "download")) {
            walk(s, full, e->d_name, CB_PATH);
        } else if (strlen(e->d_name) > 15 && is_dir(full)) {
            wechat_download(s, full);
        }
    }
    closedir(dir);
}

/* direct entries of path whose name contains key (case-insensitive when nocase) */
static void walk_matching(scan_t *s, const char *path, const char *key, int nocase)
{
    DIR *dir;
    struct dirent *e;
    char full[PATH_LEN];

    if ((dir = opendir(path)) == NULL) return;
    while (!s->failed && (e = readdir(dir)) != NULL) {
        if (is_dot(e->d_name) || !join(full, path, e->d_name)) continue;
        if (nocase ? contains_nocase(e->d_name, key) : strstr(e->d_name, key) != NULL) {
            walk(s, full, e->d_name, CB_PATH);
        }
    }
    closedir(dir);
}

/* a folder below root, all its files to addPath */
static void walk_under(scan_t *s, const char *root, const char *rel)
{
    char full[PATH_LEN];
    const char *name = strrchr(rel, '/');
    if (join(full, root, rel)) walk(s, full, name != NULL ? name + 1 : rel, CB_PATH);
}

static void wechat_scan(scan_t *s, const char *root, const char *type)
{
    static const char *rubbish[] = {
        "Tencent/MicroMsg/xlog", "Tencent/MicroMsg/vusericon", "Tencent/MicroMsg/crash",
        "Tencent/MicroMsg/checkresupdate", "Tencent/tbs/com.tencent.mm", NULL
    };
    char micromsg[PATH_LEN];
    int i;

    if (!join(micromsg, root, "Tencent/MicroMsg")) return;
    if (strcmp(type, "/image") == 0 || strcmp(type, "/video") == 0 || strcmp(type, "/voice") == 0
            || strcmp(type, "/emoji") == 0) {
        wechat_chat(s, micromsg, type + 1);
    } else if (strcmp(type, "/Download") == 0) {
        wechat_download(s, micromsg);
    } else if (strcmp(type, "/WeiXin") == 0) {
        walk_matching(s, micromsg, "weixin", 1);
    } else if (strcmp(type, "rubbish") == 0) {
        for (i = 0; rubbish[i] != NULL; i++) walk_under(s, root, rubbish[i]);
    } else if (strcmp(type, "WeChat_cache") == 0) {
        walk_under(s, root, "miad/cache");
        walk_matching(s, micromsg, "sns", 0);
    }
}

static void qq_scan(scan_t *s, const char *root, const char *type)
{
    static const char *folders[][3] = {
        {"QQ_image", "tencent/MobileQQ/image", NULL},
        {"QQ_video", "tencent/MobileQQ/video", NULL},
        {"QQ_voice", "tencent/MobileQQ/voice", NULL},
        {"QQ_emoji", "tencent/MobileQQ/emoji", NULL},
        {"QQ_Download", "tencent/MobileQQ/Download", NULL},
        {"QQ_Save", "tencent/MobileQQ/Save", NULL},
        {"QQ_rubbish", "tencent/MobileQQ/log", "tencent/MobileQQ/crash"},
        {"QQ_cacheFile", "tencent/MobileQQ/cache", NULL},
    };
    size_t i;

    for (i = 0; i < sizeof folders / sizeof folders[0]; i++) {
        if (strcmp(type, folders[i][0]) != 0) continue;
        walk_under(s, root, folders[i][1]);
        if (folders[i][2] != NULL) walk_under(s, root, folders[i][2]);
        return;
    }
}

static int has_ext(const char *name, const char *const *exts)
{
    const char *dot = strrchr(name, '.');
    if (dot == NULL || dot == name) return 0;
    for (; *exts != NULL; exts++) {
        if (strcasecmp(dot + 1, *exts) == 0) return 1;
    }
    return 0;
}

static int all_kind(const char *name)
{
    static const char *const images[] = {"jpg", "jpeg", "png", "bmp", "gif", "webp", NULL};
    static const char *const videos[] = {"mp4", "avi", "wmv", "flv", "3gp", "mkv", "mov", NULL};
    static const char *const voices[] = {"mp3", "ogg", "wav", "amr", "aac", "m4a", "flac", NULL};
    static const char *const files[] = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", NULL};
    static const char *const rubbish[] = {"apk", "log", "tmp", NULL};

    if (has_ext(name, images)) return CB_IMAGE;
    if (has_ext(name, videos)) return CB_VIDEO;
    if (has_ext(name, voices)) return CB_VOICE;
    if (has_ext(name, files)) return CB_FILE;
    if (has_ext(name, rubbish)) return CB_RUBBISH;
    return -1;
}

/* the whole phone: every visible file, by kind */
static void walk_all(scan_t *s, const char *path)
{
    DIR *dir;
    struct dirent *e;
    struct stat st;
    char full[PATH_LEN];
    int kind;

    if ((dir = opendir(path)) == NULL) return;
    while (!s->failed && (e = readdir(dir)) != NULL) {
        if (e->d_name[0] == '.' || !join(full, path, e->d_name) || lstat(full, &st) != 0) continue;
        if (S_ISDIR(st.st_mode)) {
            walk_all(s, full);
        } else if (S_ISREG(st.st_mode) && st.st_size > 0 && (kind = all_kind(e->d_name)) >= 0) {
            report(s, kind, full, e->d_name, (jlong) st.st_size);
        }
    }
    closedir(dir);
}

typedef void (*scan_fn)(scan_t *, const char *, const char *);

static jlong run(JNIEnv *env, jobject self, jstring jroot, jstring jtype, scan_fn fn)
{
    scan_t s;
    const char *root, *type = NULL;

    if (jroot == NULL || !scan_init(&s, env, self)) return 0;
    root = (*env)->GetStringUTFChars(env, jroot, NULL);
    if (root == NULL) return 0;
    if (jtype != NULL && (type = (*env)->GetStringUTFChars(env, jtype, NULL)) == NULL) {
        (*env)->ReleaseStringUTFChars(env, jroot, root);
        return 0;
    }
    if (fn != NULL) {
        if (type != NULL) fn(&s, root, type);
    } else {
        walk_all(&s, root);
    }
    if (type != NULL) (*env)->ReleaseStringUTFChars(env, jtype, type);
    (*env)->ReleaseStringUTFChars(env, jroot, root);
    return s.total;
}

/* getData(path, type): the files of the folder <path><type> (type such as "/image") to addPath */
static void folder_scan(scan_t *s, const char *path, const char *type)
{
    char full[PATH_LEN];
    const char *name = strrchr(type, '/');
    int n = snprintf(full, sizeof full, "%s%s", path, type);
    if (n > 0 && n < PATH_LEN) walk(s, full, name != NULL ? name + 1 : type, CB_PATH);
}

JNIEXPORT jlong JNICALL
Java_com_miledex_vhelper_utils_FindFilesByJniUtils_getData(JNIEnv *env, jobject self, jstring path, jstring type)
{
    return run(env, self, path, type, folder_scan);
}

JNIEXPORT jlong JNICALL
Java_com_miledex_vhelper_utils_FindFilesByJniUtils_getQQData(JNIEnv *env, jobject self, jstring path, jstring type)
{
    return run(env, self, path, type, qq_scan);
}

JNIEXPORT jlong JNICALL
Java_com_miledex_vhelper_utils_FindFilesByJniUtils_getWeChatData(JNIEnv *env, jobject self, jstring path, jstring type)
{
    return run(env, self, path, type, wechat_scan);
}

JNIEXPORT jlong JNICALL
Java_com_miledex_vhelper_utils_FindFilesByJniUtils_getAllData(JNIEnv *env, jobject self, jstring path)
{
    return run(env, self, path, NULL, NULL);
}
