/*
 * Redirects standard output while run.main executes and passes when some printed line is exactly
 * "true". The original stream is restored in finally, so a thrown error doesn't leave System.out
 * redirected. The captured text becomes the failure message.
 */
package com.solviria.entity.connection;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class runTest {
    @Test
    void printsTrueWhenConfigServXmlAndTheDatabaseMeet(){
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try{
            run.main(new String[0]);
        }finally{
            System.setOut(out);
        }
        assertTrue(printed.toString().lines().anyMatch("true"::equals), printed.toString());
    }
}
