/*
 * Checks that LPMarshaller turns the learning path in the test resource path-a.xml into a
 * LearningPathXML whose refs point at the very objects they name, that its output is stable under
 * a further read and write, and that XML cut short is refused with a TENCServiceException.
 */
package org.zalriro.services.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.zalriro.services.exceptions.TENCServiceException;
import org.zalriro.services.jaxb.model.lp.LearningAction;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;
import org.zalriro.services.jaxb.model.lp.LearningPathXML;
import org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions;

public class LPMarshallerTest {

    public static String resource(String name) {
        InputStream in = LPMarshallerTest.class.getResourceAsStream("/learningpath/" + name);
        // The delimiter \A matches only at the start of input, so next() returns the whole
        // resource as one token; an empty resource has no token and next() throws.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** A stored path is read with its refs resolved to the elements they name, and written back unchanged. */
    @Test
    public void pathIsReadAndWrittenBack() throws Exception {
        LPMarshaller marshaller = LPMarshaller.getInstance();
        LearningPathXML path = (LearningPathXML) marshaller.unMarshal(resource("path-a.xml"));

        assertEquals("urn:path:java-basics", path.getMetadata().getUri());
        // The first ref of the design's learning actions is a cluster ref, and getRef() gives the
        // cluster object itself.
        LearningActionsCluster root = (LearningActionsCluster) ((DesignLearningActions.LearningActionsClusterRef)
                path.getLearningPathDesign().getLearningActions().getRefs().get(0)).getRef();
        assertEquals("sequence", root.getType());
        LearningAction first = (LearningAction) ((DesignLearningActions.LearningActionRef) root.getRefs().get(0)).getRef();
        // assertSame, not assertEquals: the ref must resolve to the object held in the path's
        // learning action list, not to an equal copy.
        assertSame(path.getLearningActions().getObjects().get(0), first);

        String written = marshaller.marshal(path);
        // The output is compared with a second write of itself, not with the resource text, so
        // formatting may differ from path-a.xml but must not change on a further read and write.
        assertEquals(written, marshaller.marshal(marshaller.unMarshal(written)));
        assertEquals(Integer.valueOf(1), ((LearningActionsCluster) path.getLearningActions().getObjects().get(3)).getNumberToSelect());
    }

    @Test(expected = TENCServiceException.class)
    public void brokenXmlIsRefused() throws Exception {
        LPMarshaller.getInstance().unMarshal("<learningPath><metadata>");
    }
}
