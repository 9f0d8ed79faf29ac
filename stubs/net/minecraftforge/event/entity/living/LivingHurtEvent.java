// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingHurtEvent: damage about to be dealt, cancelable.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingHurtEvent extends LivingEvent {
    private final float amount;

    /**
     * Ignores the source, while Forge's event also offers getSource and setAmount.
     */
    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
