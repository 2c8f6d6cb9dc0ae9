/*
 * Holds shared integer codes for comment actions; only a default action code is defined.
 */
package com.evmeto.commentbridge;

public interface CommentConstants {

    static interface ActionCode {

        static int DEFAULT_ACTION = 1;
    }
}
