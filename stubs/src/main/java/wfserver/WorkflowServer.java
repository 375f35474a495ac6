package wfserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * Replacement of the workflow server (not the real one): a small in-memory server for the
 * employee client, the workflow designer, the reports console and the administration console.
 * It creates the RMI registry on this machine, on the port of the clients' jndi.properties
 * setting, and binds EmpLogin, CadLogin and AdmLogin. Its data comes from
 * /wfserver/seed.xml on the class path at each start.
 */
public class WorkflowServer {
    Registry registry;
    int port;
    ServerData data;
    LoginServerImpl[] logins;

    /** Starts a server with fresh data from the seed file. */
    public static WorkflowServer start() throws Exception {
        WorkflowServer server = new WorkflowServer();
        URI url = providerURL();
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", url.getHost());
        server.data = ServerData.load();
        server.port = url.getPort();
        server.registry = LocateRegistry.createRegistry(server.port);
        server.logins = new LoginServerImpl[] {
            new LoginServerImpl(server.data, LoginServerImpl.EMPLOYEE),
            new LoginServerImpl(server.data, LoginServerImpl.CAD),
            new LoginServerImpl(server.data, LoginServerImpl.ADMIN) };
        server.registry.rebind("EmpLogin", server.logins[0]);
        server.registry.rebind("CadLogin", server.logins[1]);
        server.registry.rebind("AdmLogin", server.logins[2]);
        return server;
    }

    /** Ends every session, unbinds the login servers and closes the registry. */
    public void stop() {
        for (int i = 0; i < logins.length; i++)
            logins[i].close();
        try {
            UnicastRemoteObject.unexportObject(registry, true);
            // The registry's socket is closed a moment after the unexport: wait (at most 2 s)
            // until the port is free, so that the next start can take it.
            for (int i = 0; i < 40; i++) {
                try {
                    new ServerSocket(port).close();
                    break;
                } catch (IOException ex) {
                    Thread.sleep(50);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** java.naming.provider.url of /jndi.properties, e.g. rmi://localhost:21099. */
    static URI providerURL() throws Exception {
        Properties props = new Properties();
        InputStream in = WorkflowServer.class.getResourceAsStream("/jndi.properties");
        props.load(in);
        in.close();
        return new URI(props.getProperty("java.naming.provider.url"));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Workflow server replacement is running on " + providerURL()
                           + " (EmpLogin, CadLogin, AdmLogin). Stop it with Ctrl-C.");
    }
}
