package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.contract.PolicyRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册播放策略
 */
public class PolicyRegistryImpl implements PolicyRegistry {
    private final static String TAG = PolicyRegistryImpl.class.getSimpleName();
    /**
     * One policy per id. Registering an id again replaces the earlier policy.
     */
    private Map<Integer, PlaybackPolicy> policies = new HashMap<>();
    private int currentPolicyId = 1;
    private PlaybackPolicy currentPolicy;

    @Override
    public void registerPolicy(int policyId, PlaybackPolicy policy) {
        VideoLog.i(TAG, "----initControl policy=" + policyId);
        if (policy != null) {
            // The first policy registered becomes current; a later one waits for selectPolicy.
            if (policies.get(currentPolicyId) == null) {
                currentPolicyId = policyId;
            }
            policies.put(policyId, policy);
            this.currentPolicy = policy;
        }
    }

    @Override
    public boolean selectPolicy(int policyId) {
        boolean result = false;
        // An unknown id leaves the selection unchanged and returns false.
        if (policies.get(policyId) != null) {
            currentPolicyId = policyId;
            currentPolicy = policies.get(policyId);
            result = true;
        }
        return result;
    }

    @Override
    public int getCurrentPolicyId() {
        return currentPolicyId;
    }

    @Override
    public PlaybackPolicy getPolicy(int policyId) {
        return policies.get(policyId);
    }

    @Override
    public PlaybackPolicy getCurrentPolicy() {
        // Looks up by currentPolicyId. It starts at 1 and moves to the first registered id, then
        // changes only on a successful selectPolicy. Returns null until a policy is registered.
        return policies.get(currentPolicyId);
    }
}
