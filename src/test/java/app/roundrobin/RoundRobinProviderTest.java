/*
 * Checks the round_robin load-balancing policy that RoundRobinProvider supplies to gRPC. A
 * hand-written Helper records every subchannel the balancer creates and keeps the newest picker it
 * publishes. The test feeds in two resolved addresses and first sees calls held back because
 * nothing is ready. It then reports READY through each subchannel's saved listener and expects
 * picks to cycle through the subchannels in address order.
 */
package app.roundrobin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import io.grpc.Attributes;
import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.ManagedChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundRobinProviderTest {

    /** A subchannel that only remembers its listener, so the test can report its state. */
    static class TestSubchannel extends LoadBalancer.Subchannel {
        /**
         * The listener is set by start() and stays null until the balancer starts the subchannel;
         * the test calls it to report connectivity changes.
         */
        LoadBalancer.SubchannelStateListener listener;
        @Override public void start(LoadBalancer.SubchannelStateListener listener) { this.listener = listener; }
        @Override public void shutdown() { }
        /**
         * Never opening a real connection means states change only when the test reports them.
         */
        @Override public void requestConnection() { }
        @Override public Attributes getAttributes() { return Attributes.EMPTY; }
    }

    @Test
    public void callsGoToEachReadyAddressInTurn() {
        List<TestSubchannel> created = new ArrayList<>();
        // A one-element array lets the anonymous Helper replace the current picker from inside its
        // override.
        LoadBalancer.SubchannelPicker[] picker = new LoadBalancer.SubchannelPicker[1];
        LoadBalancer.Helper helper = new LoadBalancer.Helper() {
            // Subchannels are recorded in creation order; the picks asserted below expect that
            // order to follow the address order, 9001 then 9002.
            @Override public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
                TestSubchannel subchannel = new TestSubchannel();
                created.add(subchannel);
                return subchannel;
            }
            // Only the latest picker is kept, because each state change publishes a new one that
            // replaces the old.
            @Override public void updateBalancingState(ConnectivityState state, LoadBalancer.SubchannelPicker newPicker) {
                picker[0] = newPicker;
            }
            @Override public ManagedChannel createOobChannel(EquivalentAddressGroup eag, String authority) { return null; }
            @Override public String getAuthority() { return "api"; }
        };
        RoundRobinProvider provider = new RoundRobinProvider();
        LoadBalancer balancer = provider.newLoadBalancer(helper);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Two separate address groups on loopback are expected to yield two subchannels, one per
        // group.
        balancer.acceptResolvedAddresses(LoadBalancer.ResolvedAddresses.newBuilder().setAddresses(Arrays.asList(
                new EquivalentAddressGroup(new InetSocketAddress(loopback, 9001)),
                new EquivalentAddressGroup(new InetSocketAddress(loopback, 9002)))).build());

        // Nothing is ready yet: calls wait.
        assertFalse(picker[0].pickSubchannel(null).hasResult());
        // Each subchannel must be reported READY before the balancer will publish a picker that
        // returns it.
        for (TestSubchannel subchannel : created) {
            subchannel.listener.onSubchannelState(ConnectivityStateInfo.forNonError(ConnectivityState.READY));
        }

        assertEquals("round_robin", provider.getPolicyName());
        // The picks go 0, 1 and then back to 0, showing that the order wraps around after the
        // second address.
        assertSame(created.get(0), picker[0].pickSubchannel(null).getSubchannel());
        assertSame(created.get(1), picker[0].pickSubchannel(null).getSubchannel());
        assertSame(created.get(0), picker[0].pickSubchannel(null).getSubchannel());
    }
}
