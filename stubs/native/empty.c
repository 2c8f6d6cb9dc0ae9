/* Stand-in for the native libraries that Java code loads with System.loadLibrary (Mars xlog's
 * libc++_shared and libmarsxlog) or SoLoader (React Native's libjscexecutor): an empty shared
 * library, so the load succeeds on the JVM host.
 * The xlog calls themselves go to the Java stand-in in stubs/java/com/tencent/mars/xlog. */
void university_native_stand_in(void) {}
