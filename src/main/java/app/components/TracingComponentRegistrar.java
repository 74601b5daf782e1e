/*
 * Builds a new list from a registrar's components in the same order. Unnamed components are passed
 * through unchanged, and each named one is replaced by a traced copy.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import nc.Component;
import nc.ComponentRegistrarProcessor;

// Wraps the factory of every named component so that creating it runs inside a trace section.
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

  @Override
  public List processRegistrar(ComponentRegistrar container) {
    List<Object> components = new ArrayList<>();
    for (Component<?> component : container.getComponents()) {
      String name = component.i();
      Component<?> processed = name == null
        ? component
        : component.t(componentContainer -> {
          try {
            ComponentTracing.beginSection(name);
            return component.h().a(componentContainer);
          } finally {
            // Runs in finally, so the section is closed even when creating the component throws.
            ComponentTracing.endSection();
          }
        });
      components.add(processed);
    }
    return components;
  }
}
