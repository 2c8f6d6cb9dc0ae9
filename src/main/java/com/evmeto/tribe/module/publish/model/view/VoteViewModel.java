/*
 * Row model for the vote entry: it holds a VoteInfo that the setter can replace, and it always
 * reports Type.VOTE so callers can tell this row apart by type.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.dranorex.api.group.bean.VoteInfo;
import com.evmeto.tribe.module.publish.model.Type;

/**
 * 投票行：voteInfo 为空时不显示投票。
 */
public class VoteViewModel implements BaseViewModel {
    private VoteInfo voteInfo;

    public VoteViewModel(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public Type getType() {
        return Type.VOTE;
    }
}
