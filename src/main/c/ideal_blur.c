#include <jni.h>
#include <stdlib.h>
#include <android/bitmap.h>

/*
 * Stack blur: each output pixel is the average of its neighbours within radius r, weighted
 * r + 1 - distance (a triangle), so the weights add up to (r + 1)^2. Moving one pixel on
 * adds the r + 1 pixels ahead (in) and takes off the r + 1 pixels behind (out); pixels past
 * an edge repeat the edge pixel. Done on rows, then on columns, in place.
 */
static void blur_line(uint8_t* p, int n, int step, int r, uint8_t* line) {
    uint32_t div = (uint32_t) (r + 1) * (r + 1);
    for (int i = 0; i < n; i++) {
        for (int c = 0; c < 4; c++) {
            line[i * 4 + c] = p[i * step + c];
        }
    }
    for (int c = 0; c < 4; c++) {
        uint32_t sum = 0, in = 0, out = 0;
        for (int k = -r; k <= r + 1; k++) {
            int j = k < 0 ? 0 : (k >= n ? n - 1 : k);
            uint32_t v = line[j * 4 + c];
            if (k <= r) {
                sum += v * (uint32_t) (r + 1 - abs(k));
            }
            if (k <= 0) {
                out += v;
            } else {
                in += v;
            }
        }
        for (int i = 0; i < n; i++) {
            p[i * step + c] = (uint8_t) ((sum + div / 2) / div);
            sum += in - out;
            int ahead = i + r + 2, behind = i - r, next = i + 1;
            ahead = ahead >= n ? n - 1 : ahead;
            behind = behind < 0 ? 0 : behind;
            next = next >= n ? n - 1 : next;
            in += line[ahead * 4 + c] - line[next * 4 + c];
            out += line[next * 4 + c] - line[behind * 4 + c];
        }
    }
}

JNIEXPORT void JNICALL Java_com_selmeria_libs_blur_StackNative_blurBitmap(JNIEnv* env, jclass clazz, jobject bitmap, jint radius) {
    AndroidBitmapInfo info;
    void* pixels;
    if (radius > 254) {
        radius = 254;
    }
    if (radius < 1 || AndroidBitmap_getInfo(env, bitmap, &info) < 0
            || info.format != ANDROID_BITMAP_FORMAT_RGBA_8888
            || AndroidBitmap_lockPixels(env, bitmap, &pixels) < 0) {
        return;
    }
    int w = (int) info.width, h = (int) info.height;
    uint8_t* line = malloc((size_t) (w > h ? w : h) * 4);
    if (line != NULL) {
        for (int y = 0; y < h; y++) {
            blur_line((uint8_t*) pixels + (size_t) y * info.stride, w, 4, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blur_line((uint8_t*) pixels + (size_t) x * 4, h, (int) info.stride, radius, line);
        }
        free(line);
    }
    AndroidBitmap_unlockPixels(env, bitmap);
}
