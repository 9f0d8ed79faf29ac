package com.selravo;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Items registered by the mod. */
public final class ModItems {
    /**
     * Nothing here is created until ITEMS is registered on the mod bus in the SelraVo
     * constructor.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, SelraVo.MODID);

    /** icon item for "The DB?" */
    public static final RegistryObject<Item> THE_DB_ICON =
            ITEMS.register("the_db_icon", () -> new Item(new Item.Properties()));

    private ModItems() {
    }
}
