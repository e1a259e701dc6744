/*
 * Stand-in for the Umeng push SDK 6.4.0: the result of a tag operation.
 */
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
        public int remain;
        public long interval;
        public String errors;
        public long last_requestTime;
        public String jsonString;
    }
}
