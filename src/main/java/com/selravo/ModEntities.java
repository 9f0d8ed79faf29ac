/*
 * Declares the mod's eight entity types in one deferred register, so the types are built only when
 * Forge fires the entity registry event and not when this class loads. Each supplier builds a
 * MISC-classified type from the entity's constructor reference and ends with a selravo-prefixed
 * id. All entries pass 0.6F and 1.8F except BREAKER, which passes 0.8F and 2.8F. STEVE_STALKER
 * alone adds func_220320_c to its builder chain. SelraVo attaches ENTITIES to the mod bus and,
 * during common setup, reads each entry back to give it an attribute map.
 */
package com.selravo;

import com.selravo.entity.BreakerEntity;
import com.selravo.entity.DoppelgangerEntity;
import com.selravo.entity.FriendlySteveEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.PartyGuestEntity;
import com.selravo.entity.ShadowPersonEntity;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.entity.TheDbEntity;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Entity types registered by the mod. */
public final class ModEntities {
    /**
     * Entries exist only after ENTITIES is attached to the mod bus in the SelraVo
     * constructor. Calling get() on any RegistryObject here before registration has run is not
     * usable.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITIES, SelraVo.MODID);

    /** Bloody Steve. */
    public static final RegistryObject<EntityType<SteveStalkerEntity>> STEVE_STALKER = ENTITIES.register("steve_stalker",
            () -> EntityType.Builder.<SteveStalkerEntity>func_220322_a(SteveStalkerEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_220320_c().func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":steve_stalker"));

    /**
     * As with every entry, the registry name and the trailing "selravo:friendly_steve"
     * string must match.
     */
    public static final RegistryObject<EntityType<FriendlySteveEntity>> FRIENDLY_STEVE = ENTITIES.register("friendly_steve",
            () -> EntityType.Builder.<FriendlySteveEntity>func_220322_a(FriendlySteveEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":friendly_steve"));

    /** a strange person */
    public static final RegistryObject<EntityType<ShadowPersonEntity>> SHADOW_PERSON = ENTITIES.register("shadow_person",
            () -> EntityType.Builder.<ShadowPersonEntity>func_220322_a(ShadowPersonEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":shadow_person"));

    /** the null entity */
    public static final RegistryObject<EntityType<NullEntity>> NULL_ENTITY = ENTITIES.register("null_entity",
            () -> EntityType.Builder.<NullEntity>func_220322_a(NullEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":null_entity"));

    /** the db */
    public static final RegistryObject<EntityType<TheDbEntity>> THE_DB = ENTITIES.register("the_db",
            () -> EntityType.Builder.<TheDbEntity>func_220322_a(TheDbEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":the_db"));

    /** the wall breaker */
    public static final RegistryObject<EntityType<BreakerEntity>> BREAKER = ENTITIES.register("breaker",
            () -> EntityType.Builder.<BreakerEntity>func_220322_a(BreakerEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.8F, 2.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":breaker"));

    /** party guest */
    public static final RegistryObject<EntityType<PartyGuestEntity>> PARTY_GUEST = ENTITIES.register("party_guest",
            () -> EntityType.Builder.<PartyGuestEntity>func_220322_a(PartyGuestEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":party_guest"));

    /** doppelganger: a copy of the player */
    public static final RegistryObject<EntityType<DoppelgangerEntity>> DOPPELGANGER = ENTITIES.register("doppelganger",
            () -> EntityType.Builder.<DoppelgangerEntity>func_220322_a(DoppelgangerEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F).func_200706_c()
                    .func_206830_a(SelraVo.MODID + ":doppelganger"));

    /**
     * Private, so the class only holds static registrations. The first touch of ENTITIES from
     * SelraVo runs the static initializer, which performs every register call above before the
     * register is attached to the bus. A new entity type therefore only needs another static field
     * here, plus an attribute entry in SelraVo's common setup, which looks up each type by its
     * field.
     */
    private ModEntities() {
    }
}
