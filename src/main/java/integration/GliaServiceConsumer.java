/*
 * Accepts an update for a held GliaService. It casts the value to ServiceUpdate, reads
 * GliaService.STATE and calls getClass on both objects, so a null service or update throws
 * NullPointerException. It stores and returns nothing.
 */
package integration;

import com.banking.bankinglibrary.helper.GliaService;

import java.util.function.Consumer;

import updates.ServiceUpdate;

public final class GliaServiceConsumer implements Consumer {
    public final GliaService service;

    public GliaServiceConsumer(GliaService gliaService) {
        this.service = gliaService;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object value) {
        GliaService gliaService = this.service;
        ServiceUpdate update = (ServiceUpdate) value;
        int state = GliaService.STATE;
        gliaService.getClass();
        update.getClass();
    }
}
