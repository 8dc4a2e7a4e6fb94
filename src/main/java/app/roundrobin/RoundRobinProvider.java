package app.roundrobin;

import e1.i0_2;
import e1.j0_2;
import e1.q0_2;

import java.util.Map;

public final class RoundRobinProvider extends j0_2

{
    /**
     * Ignores rawConfig entirely and returns a new c_2 carrying the fixed message.
     */
    @Override
    public q0_2.c_2 e(Map<String, ?> rawConfig) {
        return new q0_2.c_2("no service config");
    }

    /**
     * Every call builds a fresh balancer around the given helper.
     */
    @Override
    public i0_2 a(i0_2.d_2 helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public String b() {
        return "round_robin";
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public boolean d() {
        return true;
    }
}
