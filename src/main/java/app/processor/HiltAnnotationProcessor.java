/*
 * Registers the class below as an annotation Processor service via AutoService, adding no members
 * of its own.
 */
package app.processor;

import com.google.auto.service.AutoService;

import javax.annotation.processing.Processor;

@AutoService(Processor.class)
public final class HiltAnnotationProcessor extends dagger.hilt.processor.internal.a_2 {
}
