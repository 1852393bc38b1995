/*
 * Stand-in for the native serial library LinJNI that com.valvoria.envoy.comm.commlink.RS232 loads
 * (System.loadLibrary("LinJNI")). Written over POSIX termios for this machine's serial ports and
 * pseudo-terminals. Results follow what RS232's Java side reads: open and the I/O calls return a
 * negated CommError number on failure (1 CANTOPENPORT, 4 CANTWRITE, 7 TIMEOUT, 11 CANTREAD), a read
 * returns the number of bytes read, and the port's file descriptor is kept in RS232.fileDescriptor.
 *
 * Build: see the README (gcc with the JDK's JNI headers, into stubs/linjni/build/libLinJNI.so).
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

#define CANTOPENPORT 1
#define CANTWRITE 4
#define TIMEOUT 7
#define CANTREAD 11
/* Gap between characters that ends a read when the caller sets no inter-character timeout. */
#define DEFAULT_INTERCHAR_MS 50

static jfieldID fdField(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "com/valvoria/envoy/comm/commlink/RS232");
    return (*env)->GetFieldID(env, cls, "fileDescriptor", "J");
}

static int getFd(JNIEnv *env, jobject self) {
    return (int) (*env)->GetLongField(env, self, fdField(env, self));
}

static speed_t toSpeed(int baud) {
    switch (baud) {
        case 1200: return B1200;
        case 2400: return B2400;
        case 4800: return B4800;
        case 19200: return B19200;
        case 38400: return B38400;
        case 57600: return B57600;
        case 115200: return B115200;
        default: return B9600;
    }
}

static long nowMs(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

JNIEXPORT jint JNICALL Java_com_valvoria_envoy_comm_commlink_RS232_open(JNIEnv *env, jobject self,
        jstring port, jint baudRate, jint dataBits, jint parityBit, jint stopBits) {
    const char *name = (*env)->GetStringUTFChars(env, port, NULL);
    int fd = open(name, O_RDWR | O_NOCTTY | O_NONBLOCK);
    (*env)->ReleaseStringUTFChars(env, port, name);
    if (fd < 0) {
        return -CANTOPENPORT;
    }
    struct termios tio;
    if (tcgetattr(fd, &tio) != 0) {
        close(fd);
        return -CANTOPENPORT;
    }
    cfmakeraw(&tio);
    cfsetispeed(&tio, toSpeed(baudRate));
    cfsetospeed(&tio, toSpeed(baudRate));
    tio.c_cflag &= ~(CSIZE | PARENB | PARODD | CSTOPB);
    tio.c_cflag |= CLOCAL | CREAD;
    tio.c_cflag |= dataBits == 5 ? CS5 : dataBits == 6 ? CS6 : dataBits == 7 ? CS7 : CS8;
    if (parityBit == 1) {
        tio.c_cflag |= PARENB | PARODD;
    } else if (parityBit == 2) {
        tio.c_cflag |= PARENB;
    }
    if (stopBits >= 2) {
        tio.c_cflag |= CSTOPB;
    }
    tio.c_cc[VMIN] = 0;
    tio.c_cc[VTIME] = 0;
    /* glibc answers EINVAL when the line took the settings but dropped parity or character size,
     * as a pseudo-terminal always does (it stays 8 bits without parity): that line is usable. */
    if (tcsetattr(fd, TCSANOW, &tio) != 0 && errno != EINVAL) {
        close(fd);
        return -CANTOPENPORT;
    }
    (*env)->SetLongField(env, self, fdField(env, self), (jlong) fd);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_valvoria_envoy_comm_commlink_RS232_nativeRead(JNIEnv *env, jobject self,
        jbyteArray buffer, jint bytesToRead, jint mstimeout, jint ictimeout) {
    int fd = getFd(env, self);
    jsize room = (*env)->GetArrayLength(env, buffer);
    int wanted = bytesToRead < room ? bytesToRead : room;
    if (wanted > 1024) {
        wanted = 1024;
    }
    int gap = ictimeout > 0 ? ictimeout : DEFAULT_INTERCHAR_MS;
    jbyte data[1024];
    int got = 0;
    long deadline = nowMs() + mstimeout;
    while (got < wanted) {
        /* Waits up to the whole timeout for the first byte, then up to the gap for each next one. */
        long wait = got == 0 ? deadline - nowMs() : gap;
        if (wait < 0) {
            wait = 0;
        }
        struct pollfd pfd = {fd, POLLIN, 0};
        int ready = poll(&pfd, 1, (int) wait);
        if (ready < 0 && errno == EINTR) {
            continue;
        }
        if (ready < 0 || (pfd.revents & (POLLERR | POLLNVAL))) {
            return got > 0 ? got : -CANTREAD;
        }
        if (ready == 0) {
            break;
        }
        int n = read(fd, data + got, (size_t) (wanted - got));
        if (n < 0 && (errno == EAGAIN || errno == EINTR)) {
            continue;
        }
        if (n <= 0) {
            /* A hang-up on the other end of a pseudo-terminal reads as an error (EIO) or end of file. */
            if (got > 0) {
                break;
            }
            if (nowMs() >= deadline) {
                return -TIMEOUT;
            }
            usleep(10000);
            continue;
        }
        got += n;
    }
    if (got == 0) {
        return -TIMEOUT;
    }
    (*env)->SetByteArrayRegion(env, buffer, 0, got, data);
    return got;
}

JNIEXPORT jint JNICALL Java_com_valvoria_envoy_comm_commlink_RS232_nativeWrite(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    int fd = getFd(env, self);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int written = 0;
    while (written < length) {
        int n = write(fd, bytes + written, length - written);
        if (n < 0 && (errno == EAGAIN || errno == EINTR)) {
            struct pollfd pfd = {fd, POLLOUT, 0};
            poll(&pfd, 1, 100);
            continue;
        }
        if (n < 0) {
            break;
        }
        written += n;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (written < length) {
        return -CANTWRITE;
    }
    tcdrain(fd);
    return written;
}

JNIEXPORT jint JNICALL Java_com_valvoria_envoy_comm_commlink_RS232_nativeFlush(JNIEnv *env, jobject self) {
    int fd = getFd(env, self);
    int pending = 0;
    if (ioctl(fd, FIONREAD, &pending) != 0) {
        pending = 0;
    }
    if (tcflush(fd, TCIFLUSH) != 0) {
        return -CANTREAD;
    }
    return pending;
}

JNIEXPORT void JNICALL Java_com_valvoria_envoy_comm_commlink_RS232_close(JNIEnv *env, jobject self) {
    int fd = getFd(env, self);
    if (fd > 0) {
        close(fd);
    }
    (*env)->SetLongField(env, self, fdField(env, self), (jlong) -1);
}
