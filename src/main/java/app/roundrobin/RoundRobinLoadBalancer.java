package app.roundrobin;

import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Balancer of the "round_robin" policy: one subchannel per resolved address group, and each call
 * goes to the next READY subchannel in turn.
 */
public final class RoundRobinLoadBalancer extends LoadBalancer {
    public final Helper helper;
    // Each subchannel with its last reported state, in the resolver's address order.
    public final Map<Subchannel, ConnectivityState> subchannels = new LinkedHashMap<>();

    public RoundRobinLoadBalancer(Helper helper) {
        this.helper = helper;
    }

    @Override
    public Status acceptResolvedAddresses(ResolvedAddresses resolvedAddresses) {
        if (resolvedAddresses.getAddresses().isEmpty()) {
            Status error = Status.UNAVAILABLE.withDescription("No addresses resolved");
            handleNameResolutionError(error);
            return error;
        }
        // A new address list replaces the old subchannels.
        shutdown();
        for (EquivalentAddressGroup addresses : resolvedAddresses.getAddresses()) {
            final Subchannel subchannel = helper.createSubchannel(
                    CreateSubchannelArgs.newBuilder().setAddresses(addresses).build());
            subchannels.put(subchannel, ConnectivityState.IDLE);
            subchannel.start(new SubchannelStateListener() {
                @Override
                public void onSubchannelState(ConnectivityStateInfo stateInfo) {
                    // A subchannel already replaced or shut down is ignored.
                    if (!subchannels.containsKey(subchannel)) {
                        return;
                    }
                    subchannels.put(subchannel, stateInfo.getState());
                    // An idle subchannel (e.g. after the server closed it) connects again.
                    if (stateInfo.getState() == ConnectivityState.IDLE) {
                        subchannel.requestConnection();
                    }
                    updateBalancingState();
                }
            });
            subchannel.requestConnection();
        }
        updateBalancingState();
        return Status.OK;
    }

    /** Hands the channel a picker over the READY subchannels, or one that waits or fails. */
    public void updateBalancingState() {
        final List<Subchannel> ready = new ArrayList<>();
        for (Map.Entry<Subchannel, ConnectivityState> entry : subchannels.entrySet()) {
            if (entry.getValue() == ConnectivityState.READY) {
                ready.add(entry.getKey());
            }
        }
        if (ready.isEmpty()) {
            // Calls wait while any subchannel may still connect, and fail once all have failed.
            boolean allFailed = !subchannels.containsValue(ConnectivityState.IDLE)
                    && !subchannels.containsValue(ConnectivityState.CONNECTING);
            helper.updateBalancingState(
                    allFailed ? ConnectivityState.TRANSIENT_FAILURE : ConnectivityState.CONNECTING,
                    fixedPicker(allFailed
                            ? PickResult.withError(Status.UNAVAILABLE.withDescription("No READY subchannel"))
                            : PickResult.withNoResult()));
            return;
        }
        final AtomicInteger next = new AtomicInteger();
        helper.updateBalancingState(ConnectivityState.READY, new SubchannelPicker() {
            @Override
            public PickResult pickSubchannel(PickSubchannelArgs args) {
                return PickResult.withSubchannel(
                        ready.get(Math.floorMod(next.getAndIncrement(), ready.size())));
            }
        });
    }

    @Override
    public void handleNameResolutionError(Status error) {
        // Subchannels from an earlier resolution keep serving.
        if (subchannels.isEmpty()) {
            helper.updateBalancingState(ConnectivityState.TRANSIENT_FAILURE,
                    fixedPicker(PickResult.withError(error)));
        }
    }

    @Override
    public void shutdown() {
        for (Subchannel subchannel : subchannels.keySet()) {
            subchannel.shutdown();
        }
        subchannels.clear();
    }

    public static SubchannelPicker fixedPicker(final PickResult result) {
        return new SubchannelPicker() {
            @Override
            public PickResult pickSubchannel(PickSubchannelArgs args) {
                return result;
            }
        };
    }
}
