/*
 * Stand-in for the native libBlackPswmlib (its slideshow encoder is not to be had): SlideshowMaker hands
 * its ffmpeg-style arguments to the machine's ffmpeg (argument 0 becomes "ffmpeg"), waits for it and
 * returns its exit code.
 */
#include <jni.h>
#include <stdlib.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/wait.h>

JNIEXPORT jint JNICALL Java_black_photo_slideshow_music_BlackPswmCmd_SlideshowMaker(JNIEnv *env, jclass cls, jobjectArray args)
{
	jsize n = (*env)->GetArrayLength(env, args);
	char **argv = calloc(n + 1, sizeof(char *));
	jstring *strs = calloc(n, sizeof(jstring));
	for (jsize i = 1; i < n; i++) {
		strs[i] = (jstring) (*env)->GetObjectArrayElement(env, args, i);
		argv[i] = (char *) (*env)->GetStringUTFChars(env, strs[i], NULL);
	}
	argv[0] = "ffmpeg";
	int status = -1;
	pid_t pid = fork();
	if (pid == 0) {
		dup2(open("/dev/null", O_RDONLY), 0);
		execvp("ffmpeg", argv);
		_exit(127);
	}
	if (pid > 0 && waitpid(pid, &status, 0) == pid && WIFEXITED(status)) {
		status = WEXITSTATUS(status);
	} else {
		status = -1;
	}
	for (jsize i = 1; i < n; i++) {
		(*env)->ReleaseStringUTFChars(env, strs[i], argv[i]);
	}
	free(strs);
	free(argv);
	return status;
}
