/*
 * Serves one Apache HttpCore connection on its own thread and passes each request to HttpService
 * in a loop until the thread is interrupted or the connection closes. A single BasicHttpContext is
 * shared across all requests on the connection. A closed connection, an I/O error or a protocol
 * error ends the loop with a message on stderr, and finally always shuts the connection down,
 * ignoring any error from doing so.
 */
package org.lorrenia.wfs.server;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

public class WorkerThread extends Thread {
      
      private final HttpService httpservice;
      private final HttpServerConnection conn;
      
    public WorkerThread(final HttpService httpservice, final HttpServerConnection conn) {
          super();
          this.httpservice = httpservice;
          this.conn = conn;
      }
      public void run() {
          // A null parent means the context has no fallback for attribute lookups.
          HttpContext context = new BasicHttpContext(null);
          try {
              // Thread.interrupted() also clears the interrupt flag when it reports an interrupt.
              while (!Thread.interrupted() && this.conn.isOpen()) {
                  this.httpservice.handleRequest(this.conn, context);
              }
          } catch (ConnectionClosedException e) {
        	  System.err.println("Client closed connection");
              
          } catch (IOException ex) {
              System.err.println("I/O error: " + ex.getMessage());
          } catch (HttpException ex) {
              System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
          } finally {
              try {
                  // shutdown() force-closes the connection without flushing, so this runs even
                  // after an I/O failure.
                  this.conn.shutdown();
              } catch (IOException ignore) {}
          }
      }
      
  }
