/*
 * Prints whether the current thread's JPA entity manager, taken from the shared EntityManager
 * instance, is open.
 */
package com.solviria.entity.connection;

import com.solviria.connection.exception.ConnectionClosedException;
import com.solviria.entity.EntityManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class run {
    public static void main(String[] args){
        try {
            // The first access to EntityManager runs its static setup, which builds the factory.
            System.out.println(EntityManager.getInstance().currentEntityManager().isOpen());
        } catch (ConnectionClosedException ex) {
            Logger.getLogger(run.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
