package com.solviria.entity;

import com.solviria.connection.exception.ConnectionClosedException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instantit class to control EntityManager life cycle.
 * Managed by Instantit.
 *
 */
public final class EntityManager extends EntityManagerFactory{
    /** ------------------------------- ATRIBUTES ------------------------------- */
    /**
     * Thread's Entity Manager
     */
    private static final ThreadLocal<javax.persistence.EntityManager> SESSION;
    
    /**
     * Entity Manager Instantit object.
     */
    private static final EntityManager ENTITY_MANAGER;
    
    /**
     * Instant of Factory
     */
    private javax.persistence.EntityManagerFactory FACTORY = null;

    /** ------------------------------- CONSTRUCTORS ------------------------------- */
    static{
         // SESSION must be assigned before the instance is built, because the constructor stores
         // into it. The constructor runs once, on the thread that loads this class, so only that
         // thread starts with a preset manager.
         SESSION = new ThreadLocal<>();
         ENTITY_MANAGER = new EntityManager();
    }
    
    /**
     * Private constructor. Builds the factory and the entity manager of the
     * current thread. To get this object use the method get instance from
     * this class.
     */
    private EntityManager(){
        /** Life Cycle */
           try {
               
               /** Get Factory */
               javax.persistence.EntityManager EM = null;
               // A factory is loaded only when none is held or the held one is closed. Errors
               // while creating the manager are swallowed and leave EM null in the session.
               if(FACTORY== null || !FACTORY.isOpen())  FACTORY = getEntityManagerFactory();
               if (FACTORY != null && FACTORY.isOpen()) {
                   /** Create Entity Manager */
                   try{EM = FACTORY.createEntityManager();}catch(Exception er){}
               }

               /** Scope  */
               SESSION.set(EM);                
               
          }catch(Exception ex){
              // Failures are only logged; the shared instance still exists and FACTORY may stay
              // null.
              Logger.getLogger(EntityManager.class.getName()).log(Level.SEVERE, null, ex);
          }
    }
    
    /** ------------------------------- PUBLIC METHODS ------------------------------- */
   /**
     * 
     * The method get instance from this class to get the object.
     * 
     * @return the shared instance
     */
    public static EntityManager getInstance() throws ConnectionClosedException{ 
          /** Return */
          return(ENTITY_MANAGER);
    }
    
    
    
    /**
     * 
     * This method returns the entity manager of the thread or session,
     * creating one from the factory when needed.
     * 
     * @return Entity Manager instantited. 
     */
    public javax.persistence.EntityManager currentEntityManager(){    
        /** Testing session */ 
        if(SESSION.get()==null || !SESSION.get().isOpen()) SESSION.set(FACTORY.createEntityManager());
        
        /** Get session */
        return(SESSION.get());
    }
    
    
    /**
     * Commits the active transaction of the session, rolling back on failure.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    private void closeTransaction(){
        // With no manager or transaction on this thread there is nothing to commit.
        if(SESSION.get() == null || SESSION.get().getTransaction() == null) return;
        try{
            if(SESSION.get().getTransaction().isActive()){
                SESSION.get().getTransaction().commit();
            }
        }catch(Exception re){
            // A failed commit is rolled back here; rollback errors are ignored, since the failed
            // commit may already have ended the transaction. The finally block rolls back again if
            // the transaction is still active.
            try{SESSION.get().getTransaction().rollback();}catch(Exception er){}
        }finally{
            /** Check transaction for close */
            if(SESSION.get().getTransaction().isActive()){
                // Rollback errors are ignored so that closing the manager still goes ahead.
                try{
                    SESSION.get().getTransaction().rollback();
                }catch(Exception er){}
            }
        }
    }
   
    /** Close the thread's EntityManager */
    public void closeEntityManager(){
        /** Close Transaction */
        closeTransaction();
        System.out.println("--");
        /** Close EntityManager */
        if(SESSION.get() != null && SESSION.get().isOpen()){
            // Close errors are ignored so the thread slot is always cleared.
            try{SESSION.get().close();}catch(Exception er){}
        }
        // Clearing the slot makes the next currentEntityManager call on this thread create a fresh
        // manager.
        SESSION.set(null);
    }
}
