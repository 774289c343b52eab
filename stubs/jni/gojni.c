/* Stand-in for libgojni, the Go wallet library's native side: holds the ixdarix proxies' fields by refnum. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

enum kind { NUM, STR, BYTES, REF };

typedef struct field {
    const char *name;
    enum kind kind;
    jlong num; /* a number, a boolean, or the refnum of a proxy (0: none) */
    char *str;
    jbyte *bytes;
    jsize len;
    struct field *next;
} field;

typedef struct obj {
    int refs;
    field *fields;
    jint *items; /* refnums of a list's elements */
    int n, cap;
} obj;

static obj **objs; /* by refnum; 0 is no object */
static jint nobjs = 1, capobjs;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static jint new_obj(void) {
    pthread_mutex_lock(&mu);
    if (nobjs >= capobjs) {
        capobjs = capobjs ? capobjs * 2 : 64;
        objs = realloc(objs, capobjs * sizeof *objs);
    }
    jint r = nobjs++;
    objs[r] = calloc(1, sizeof(obj));
    objs[r]->refs = 1;
    pthread_mutex_unlock(&mu);
    return r;
}

static void clear(field *f) {
    free(f->str);
    free(f->bytes);
    f->str = NULL;
    f->bytes = NULL;
    f->len = 0;
    f->num = 0;
}

/* callers hold mu */
static void dec(jint r) {
    obj *o = r > 0 && r < nobjs ? objs[r] : NULL;
    if (!o || --o->refs > 0) return;
    objs[r] = NULL;
    for (field *f = o->fields, *next; f; f = next) {
        next = f->next;
        if (f->kind == REF) dec((jint) f->num);
        clear(f);
        free(f);
    }
    for (int i = 0; i < o->n; i++) dec(o->items[i]);
    free(o->items);
    free(o);
}

static void inc(jint r) {
    if (r > 0 && r < nobjs && objs[r]) objs[r]->refs++;
}

static jint refnum(JNIEnv *e, jobject o) {
    return (*e)->GetIntField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "refnum", "I"));
}

/* callers hold mu */
static field *fld(JNIEnv *e, jobject self, const char *name, enum kind kind) {
    obj *o = objs[refnum(e, self)];
    for (field *f = o->fields; f; f = f->next)
        if (!strcmp(f->name, name)) return f;
    field *f = calloc(1, sizeof(field));
    f->name = name;
    f->kind = kind;
    f->next = o->fields;
    o->fields = f;
    return f;
}

static jlong get_num(JNIEnv *e, jobject self, const char *name) {
    pthread_mutex_lock(&mu);
    jlong v = fld(e, self, name, NUM)->num;
    pthread_mutex_unlock(&mu);
    return v;
}

static void set_num(JNIEnv *e, jobject self, const char *name, jlong v) {
    pthread_mutex_lock(&mu);
    fld(e, self, name, NUM)->num = v;
    pthread_mutex_unlock(&mu);
}

/* a Go string is never null: unset or null reads as "" */
static jstring get_str(JNIEnv *e, jobject self, const char *name) {
    pthread_mutex_lock(&mu);
    const char *v = fld(e, self, name, STR)->str;
    char *s = strdup(v ? v : "");
    pthread_mutex_unlock(&mu);
    jstring js = (*e)->NewStringUTF(e, s);
    free(s);
    return js;
}

static void set_str(JNIEnv *e, jobject self, const char *name, jstring v) {
    char *s = NULL;
    if (v) {
        const char *c = (*e)->GetStringUTFChars(e, v, NULL);
        s = strdup(c);
        (*e)->ReleaseStringUTFChars(e, v, c);
    }
    pthread_mutex_lock(&mu);
    field *f = fld(e, self, name, STR);
    clear(f);
    f->str = s;
    pthread_mutex_unlock(&mu);
}

static jbyteArray get_bytes(JNIEnv *e, jobject self, const char *name) {
    pthread_mutex_lock(&mu);
    field *f = fld(e, self, name, BYTES);
    jbyteArray a = f->bytes ? (*e)->NewByteArray(e, f->len) : NULL;
    if (a) (*e)->SetByteArrayRegion(e, a, 0, f->len, f->bytes);
    pthread_mutex_unlock(&mu);
    return a;
}

static void set_bytes(JNIEnv *e, jobject self, const char *name, jbyteArray v) {
    jsize len = v ? (*e)->GetArrayLength(e, v) : 0;
    jbyte *b = v ? malloc(len + 1) : NULL;
    if (v) (*e)->GetByteArrayRegion(e, v, 0, len, b);
    pthread_mutex_lock(&mu);
    field *f = fld(e, self, name, BYTES);
    clear(f);
    f->bytes = b;
    f->len = len;
    pthread_mutex_unlock(&mu);
}

/* the value proxy's incRefnum() adds the reference that the field holds */
static jint take_ref(JNIEnv *e, jobject v) {
    return v ? (*e)->CallIntMethod(e, v, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, v), "incRefnum", "()I")) : 0;
}

/* a new proxy of the held object, owning one more reference */
static jobject get_ref(JNIEnv *e, jobject self, const char *name, const char *cls) {
    pthread_mutex_lock(&mu);
    jint r = (jint) fld(e, self, name, REF)->num;
    inc(r);
    pthread_mutex_unlock(&mu);
    if (!r) return NULL;
    jclass c = (*e)->FindClass(e, cls);
    return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(I)V"), r);
}

static void set_ref(JNIEnv *e, jobject self, const char *name, jobject v) {
    jint r = take_ref(e, v);
    pthread_mutex_lock(&mu);
    field *f = fld(e, self, name, REF);
    dec((jint) f->num);
    f->num = r;
    pthread_mutex_unlock(&mu);
}

static void add(JNIEnv *e, jobject self, jobject v) {
    jint r = take_ref(e, v);
    pthread_mutex_lock(&mu);
    obj *o = objs[refnum(e, self)];
    if (o->n == o->cap) {
        o->cap = o->cap ? o->cap * 2 : 4;
        o->items = realloc(o->items, o->cap * sizeof(jint));
    }
    o->items[o->n++] = r;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_go_Seq_incRef(JNIEnv *e, jclass c, jint r) {
    pthread_mutex_lock(&mu);
    inc(r);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_go_Seq_destroyRef(JNIEnv *e, jclass c, jint r) {
    pthread_mutex_lock(&mu);
    dec(r);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jintArray JNICALL Java_ixdarix_Ixdarix_items(JNIEnv *e, jclass c, jobject list) {
    pthread_mutex_lock(&mu);
    obj *o = list ? objs[refnum(e, list)] : NULL;
    jsize n = o ? o->n : 0;
    jintArray a = (*e)->NewIntArray(e, n);
    if (n) (*e)->SetIntArrayRegion(e, a, 0, n, o->items);
    for (int i = 0; i < n; i++) inc(o->items[i]);
    pthread_mutex_unlock(&mu);
    return a;
}

#define M(C, m) JNIEXPORT JNICALL Java_ixdarix_##C##_##m
#define NEW(C) jint M(C, _1_1New)(JNIEnv *e, jclass c) { return new_obj(); }
#define LIST(C) void M(C, add)(JNIEnv *e, jobject o, jobject v) { add(e, o, v); }
#define LONG(C, F) \
    jlong M(C, get##F)(JNIEnv *e, jobject o) { return get_num(e, o, #F); } \
    void M(C, set##F)(JNIEnv *e, jobject o, jlong v) { set_num(e, o, #F, v); }
#define BOOL(C, F) \
    jboolean M(C, get##F)(JNIEnv *e, jobject o) { return (jboolean) get_num(e, o, #F); } \
    void M(C, set##F)(JNIEnv *e, jobject o, jboolean v) { set_num(e, o, #F, v); }
#define STRING(C, F) \
    jstring M(C, get##F)(JNIEnv *e, jobject o) { return get_str(e, o, #F); } \
    void M(C, set##F)(JNIEnv *e, jobject o, jstring v) { set_str(e, o, #F, v); }
#define BYTEARRAY(C, F) \
    jbyteArray M(C, get##F)(JNIEnv *e, jobject o) { return get_bytes(e, o, #F); } \
    void M(C, set##F)(JNIEnv *e, jobject o, jbyteArray v) { set_bytes(e, o, #F, v); }
#define PROXY(C, F, T) \
    jobject M(C, get##F)(JNIEnv *e, jobject o) { return get_ref(e, o, #F, "ixdarix/" #T); } \
    void M(C, set##F)(JNIEnv *e, jobject o, jobject v) { set_ref(e, o, #F, v); }
/* the fields every transaction has (ValidHeight, SrcRegId, Fees) and the signer's (PubKey, FeeSymbol) */
#define TX(C) NEW(C) LONG(C, ValidHeight) STRING(C, SrcRegId) LONG(C, Fees)
#define SIGNED(C) TX(C) STRING(C, PubKey) STRING(C, FeeSymbol)

NEW(Dest) STRING(Dest, CoinSymbol) LONG(Dest, CoinAmount) STRING(Dest, DestAddr)
jint M(DestArr, _1_1NewDestArr)(JNIEnv *e, jclass c) { return new_obj(); }
LIST(DestArr)
NEW(AssetModel) LONG(AssetModel, AssetAmount) STRING(AssetModel, AssetSymbol)
NEW(AssetModels) LIST(AssetModels)
NEW(SignMessageParam) STRING(SignMessageParam, PublicKey) STRING(SignMessageParam, SignMessage)

SIGNED(UCoinTransferTxParam) PROXY(UCoinTransferTxParam, Dests, DestArr) STRING(UCoinTransferTxParam, Memo)
SIGNED(UCoinContractTxParam) STRING(UCoinContractTxParam, AppId) LONG(UCoinContractTxParam, CoinAmount)
STRING(UCoinContractTxParam, ContractHex) STRING(UCoinContractTxParam, CoinSymbol)
TX(RegisterContractTxParam) BYTEARRAY(RegisterContractTxParam, Script) STRING(RegisterContractTxParam, Description)
TX(CallContractTxParam) STRING(CallContractTxParam, AppId) LONG(CallContractTxParam, Values)
STRING(CallContractTxParam, ContractHex) STRING(CallContractTxParam, PubKey)
TX(AssetIssueTxParam) STRING(AssetIssueTxParam, FeeSymbol) STRING(AssetIssueTxParam, AssetSymbol)
STRING(AssetIssueTxParam, AssetName) LONG(AssetIssueTxParam, AssetTotal) STRING(AssetIssueTxParam, AssetOwner)
BOOL(AssetIssueTxParam, MinTable)
TX(AssetUpdateTxParam) LONG(AssetUpdateTxParam, UpdateType) STRING(AssetUpdateTxParam, FeeSymbol)
STRING(AssetUpdateTxParam, AssetSymbol) STRING(AssetUpdateTxParam, AssetName) LONG(AssetUpdateTxParam, AssetTotal)
STRING(AssetUpdateTxParam, AssetOwner)
SIGNED(DexMarketTxParam) STRING(DexMarketTxParam, AssetSymbol) STRING(DexMarketTxParam, CoinSymbol)
LONG(DexMarketTxParam, AssetAmount)
SIGNED(DexLimitTxParam) STRING(DexLimitTxParam, AssetSymbol) STRING(DexLimitTxParam, CoinSymbol)
LONG(DexLimitTxParam, AssetAmount) LONG(DexLimitTxParam, Price)
SIGNED(DexCancelTxParam) STRING(DexCancelTxParam, DexTxid)
SIGNED(CdpStakeTxParam) STRING(CdpStakeTxParam, CdpTxid) STRING(CdpStakeTxParam, ScoinSymbol)
LONG(CdpStakeTxParam, ScoinMint) PROXY(CdpStakeTxParam, Assets, AssetModels)
SIGNED(CdpRedeemTxParam) STRING(CdpRedeemTxParam, CdpTxid) LONG(CdpRedeemTxParam, ScoinsToRepay)
PROXY(CdpRedeemTxParam, Assets, AssetModels)
SIGNED(CdpLiquidateTxParam) STRING(CdpLiquidateTxParam, CdpTxid) LONG(CdpLiquidateTxParam, ScoinsLiquidate)
STRING(CdpLiquidateTxParam, AssetSymbol)
