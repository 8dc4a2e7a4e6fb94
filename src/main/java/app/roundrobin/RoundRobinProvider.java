/*
 * Supplies gRPC with a load-balancing policy named round_robin. Each newLoadBalancer call builds a
 * fresh RoundRobinLoadBalancer on the given helper, and the provider itself keeps no state.
 */
package app.roundrobin;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

import java.util.Map;

public final class RoundRobinProvider extends LoadBalancerProvider

{
    /**
     * Ignores rawConfig entirely and returns a config carrying the fixed message.
     */
    @Override
    public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> rawConfig) {
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }

    @Override
    public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public String getPolicyName() {
        // gRPC's LoadBalancerRegistry looks up providers by this name. Among the available
        // providers that share a name, it picks the one with the highest priority, within gRPC's
        // range of 0 to 10.
        return "round_robin";
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
