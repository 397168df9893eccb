/*
 * Holds one factory allocation update for an order item: an account id, an order item id and an
 * optional factory id. Jackson decodes snake_case JSON through the Lombok builder, so the null
 * checks on both ids run on every decode as well as on every build() call.
 */
package orders_dtos.orders.orderitemallocationupdates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface OrderItemToFactoryAllocationUpdateDTOs {

  @Data
  @Builder
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonDeserialize(builder = OrderItemToFactoryAllocationUpdateDTO.OrderItemToFactoryAllocationUpdateDTOBuilder.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  final class OrderItemToFactoryAllocationUpdateDTO {

    @NonNull
    private final AccountDTOs.AccountId accountId;

    @NonNull
    private final OrderItemIdDefinitions.BaseOrderItemId orderItemId;

    /**
     * This is the only nullable field. A body without factory_id decodes to null, and a null value
     * is left out when the object is written.
     */
    private final Long factoryId;

    /**
     * Jackson reads the builder apart from the class, so snake_case naming is declared again here.
     * The empty prefix matches Lombok's bare setter names, such as accountId(...).
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderItemToFactoryAllocationUpdateDTOBuilder {

    }
  }
}
