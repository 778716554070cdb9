package com.soltavel.vmobile.helpers;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host name on its own thread; get() gives the address, or null while unresolved or
 * when the name does not resolve.
 */
public class DNSResolver implements Runnable {

    private final String domain;
    private InetAddress inetAddr;

    public DNSResolver(String domain) {
        this.domain = domain;
    }

    public void run() {
        try {
            InetAddress addr = InetAddress.getByName(domain);
            set(addr);
        } catch (UnknownHostException e) {
        }
    }

    public synchronized void set(InetAddress inetAddr) {
        this.inetAddr = inetAddr;
    }

    public synchronized InetAddress get() {
        return inetAddr;
    }
}
