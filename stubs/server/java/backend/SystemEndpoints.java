/*
 * Part of the backend replacement (see Backend): the app-wide system calls.
 */
package backend;

class SystemEndpoints {

    static void register(Backend backend) {
        final State state = backend.state;
        backend.on("comm/system/conf", call -> state.config);
    }
}
