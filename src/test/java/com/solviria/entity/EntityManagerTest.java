/*
 * Tests the per-thread wrapper around the JPA manager. currentEntityManager returns one open
 * manager per thread until closeEntityManager closes it. Closing commits an active transaction, or
 * rolls it back when the commit fails. All tests share one table made once by createTable.
 * beginInsert leaves its transaction open for the test to close, and stored counts rows
 * afterwards. Keys are random UUIDs, so rows left by earlier runs never collide.
 */
package com.solviria.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.persistence.jpa.JpaEntityManagerFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs against the PostgreSQL database that ConfigServ.xml names. */
class EntityManagerTest {
    private static final String TABLE = "entity_manager_test";

    @BeforeAll
    static void createTable() throws Exception{
        // The deferred constraint makes a duplicate key fail at commit, not at insert.
        javax.persistence.EntityManager em = EntityManager.getInstance().currentEntityManager();
        em.getTransaction().begin();
        em.createNativeQuery("CREATE TABLE IF NOT EXISTS " + TABLE + " (k TEXT UNIQUE DEFERRABLE INITIALLY DEFERRED)").executeUpdate();
        // The CREATE is committed by closing, as closingCommitsTheActiveTransaction shows closing
        // does.
        EntityManager.getInstance().closeEntityManager();
    }

    /**
     * Returns the manager with its transaction still open, so the caller decides how it ends.
     * Passing a key twice doesn't fail here, because the unique check is deferred to commit.
     */
    private static javax.persistence.EntityManager beginInsert(String... keys) throws Exception{
        javax.persistence.EntityManager em = EntityManager.getInstance().currentEntityManager();
        em.getTransaction().begin();
        for(String key : keys){
            em.createNativeQuery("INSERT INTO " + TABLE + " (k) VALUES (?1)").setParameter(1, key).executeUpdate();
        }
        return em;
    }

    /**
     * Called after a close, this gets a new manager, so the count shows only committed rows.
     */
    private static long stored(String key) throws Exception{
        return ((Number) EntityManager.getInstance().currentEntityManager()
                .createNativeQuery("SELECT count(*) FROM " + TABLE + " WHERE k = ?1").setParameter(1, key).getSingleResult()).longValue();
    }

    @Test
    void eachThreadKeepsItsManagerUntilItIsClosed() throws Exception{
        EntityManager manager = EntityManager.getInstance();
        javax.persistence.EntityManager em = manager.currentEntityManager();
        assertTrue(em.isOpen());
        assertSame(em, manager.currentEntityManager());
        AtomicReference<javax.persistence.EntityManager> other = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            other.set(manager.currentEntityManager());
            manager.closeEntityManager();
        });
        thread.start();
        thread.join();
        // The second thread got its own manager, not the one this thread holds.
        assertNotSame(em, other.get());
        manager.closeEntityManager();
        assertFalse(em.isOpen());
        // After a close, the next call opens a fresh manager rather than returning the closed one.
        javax.persistence.EntityManager next = manager.currentEntityManager();
        assertNotSame(em, next);
        assertTrue(next.isOpen());
    }

    @Test
    void theFactoryIsBuiltOnceAndHeld() throws Exception{
        EntityManager manager = EntityManager.getInstance();
        // EclipseLink hands its managers the factory's delegate, which unwrap() gives for both.
        assertSame(((JpaEntityManagerFactory) manager.getEntityManagerFactory()).unwrap(),
                ((JpaEntityManagerFactory) manager.currentEntityManager().getEntityManagerFactory()).unwrap());
    }

    @Test
    void closingCommitsTheActiveTransaction() throws Exception{
        String key = UUID.randomUUID().toString();
        beginInsert(key);
        EntityManager.getInstance().closeEntityManager();
        assertEquals(1, stored(key));
    }

    @Test
    void aFailedCommitIsRolledBackAndTheManagerStillClosed() throws Exception{
        String key = UUID.randomUUID().toString();
        // With the same key twice, the deferred unique constraint fails only when
        // closeEntityManager commits.
        javax.persistence.EntityManager em = beginInsert(key, key);
        EntityManager.getInstance().closeEntityManager();
        assertFalse(em.isOpen());
        // Zero, not one, shows the first insert was rolled back along with the duplicate.
        assertEquals(0, stored(key));
    }
}
